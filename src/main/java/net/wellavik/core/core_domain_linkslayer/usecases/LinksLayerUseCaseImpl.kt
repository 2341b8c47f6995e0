/*
 * Exposes the links-layer call to callers and turns every failure into ErrorResponse.Unexpected,
 * so callers receive a Result rather than an error signal.
 */
package net.wellavik.core.core_domain_linkslayer.usecases

import io.reactivex.Single
import net.wellavik.core.core_domain_linkslayer.repositories.LinksLayerRepository
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected

internal class LinksLayerUseCaseImpl(
    private val repository: LinksLayerRepository
) : LinksLayerUseCase {
    override fun linksLayerShowed(action: String): Single<Result<Boolean, ErrorResponse>> {
        // Stream errors are first wrapped as Failure(Unexpected); the map then turns each Failure
        // into ErrorResponse.Unexpected, with its error cast to Throwable. This order makes thrown
        // errors pass through the same map.
        return repository
            .linksLayerShowed(action)
            .onErrorResumeNext { error ->
                Single.just(Failure(Unexpected(cause = error)))
            }
            .map { result ->
                when (result) {
                    is Failure -> Failure(ErrorResponse.Unexpected(result.error as Throwable))
                    is Success -> result
                }
            }
    }
}
