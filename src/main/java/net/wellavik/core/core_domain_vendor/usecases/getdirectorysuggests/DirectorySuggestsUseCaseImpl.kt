/*
 * Looks up suggestion groups for a query through the vendor repository and converts them to the
 * class the caller names. All outcomes are reported as Result values inside the Single. Repository
 * errors that are thrown and conversions that fail are both wrapped as Unexpected and routed
 * through mapError, alongside ordinary repository failures.
 */
package net.wellavik.core.core_domain_vendor.usecases.getdirectorysuggests

import io.reactivex.Single

import kotlin.reflect.KClass

import net.wellavik.core.core_domain_vendor.domain.repositories.VendorRepository
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter

internal class DirectorySuggestsUseCaseImpl(
    private val repository: VendorRepository
) : DirectorySuggestsUseCase, Converter {
    override fun <T : Any> getSuggests(query: String?, type: KClass<T>): Single<Result<T, ErrorResponse>> {
        // The query is passed on unchanged, null included; nothing here checks or trims it.
        return repository.getSuggestGroups(query)
            .onErrorReturn { throwable -> Failure(Unexpected(cause = throwable)) }
            .map { result ->
                when (result) {
                    is Failure -> Failure(mapError(result.error))
                    is Success -> try {
                        Success(result.value.convert(type))
                    } catch (ex: Exception) {
                        // The exception is wrapped as Unexpected before mapError, so it is
                        // classified by the same rules as failures coming from the repository.
                        Failure(mapError(Unexpected(cause = ex)))
                    }
                }
            }
    }

    // Request errors get the use case's own error type; the rest map to generic responses
    private fun mapError(error: CustomError): ErrorResponse =
        when (error) {
            is NotFound, is BadRequest -> DirectorySuggestsError.InvalidRequest(error)
            is NoInternet -> ErrorResponse.NoInternet(error)
            else -> ErrorResponse.Unexpected(error)
        }
}
