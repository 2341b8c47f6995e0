/*
 * Adds a vendor to favorites through the repository and turns the outcome into a Single of Result
 * whose failures carry an ErrorResponse. An error signalled by the stream itself is first
 * recovered into Failure(Unexpected), so the mapping step handles both kinds of failure the same
 * way, while a Success passes through unchanged.
 */
package net.wellavik.core.core_domain_vendor.usecases.addvendortofavorites

import io.reactivex.Single
import net.wellavik.core.core_domain_vendor.domain.repositories.VendorRepository
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter

internal class AddVendorToFavoritesUseCaseImpl(
    private val repository: VendorRepository
) : AddVendorToFavoritesUseCase, Converter {

    override fun addToFavorites(
        vendorId: String,
        reducedUrl: String,
        cityId: String?,
        categoryId: String?
    ): Single<Result<Boolean, ErrorResponse>> {
        // onErrorResumeNext has to come before map so that a stream error also reaches the error
        // mapping; without it the Single would terminate with an error instead of emitting a
        // Failure.
        return repository.addVendorToFavorites(vendorId, reducedUrl, cityId, categoryId)
            .onErrorResumeNext { error -> Single.just(Failure(Unexpected(cause = error))) }
            .map { result ->
                when (result) {
                    is Success -> result
                    is Failure -> Failure(result.error.mapError())
                }
            }
    }

    /**
     * NoInternet and BadRequest each get their own category; any other error, including the
     * Unexpected built above, becomes ErrorResponse.Unexpected.
     */
    private fun CustomError.mapError(): ErrorResponse =
        when (this) {
            is NoInternet -> ErrorResponse.NoInternet(this)
            is BadRequest -> ErrorResponse.ClientError(this)
            else -> ErrorResponse.Unexpected(this)
        }
}
