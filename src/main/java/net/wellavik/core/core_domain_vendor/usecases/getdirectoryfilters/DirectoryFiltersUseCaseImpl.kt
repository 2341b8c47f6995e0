/*
 * Fetches directory filters in three steps: the caller's input is converted to VendorFilterInput,
 * the vendor repository is queried with it, and the answer is converted to the requested type.
 * Every failure ends up as a Failure value inside the Single rather than as an error. An input
 * that cannot be converted becomes BadRequest, while repository errors and failed output
 * conversion become Unexpected, and all of them pass through mapError.
 */
package net.wellavik.core.core_domain_vendor.usecases.getdirectoryfilters

import io.reactivex.Single

import kotlin.reflect.KClass

import net.wellavik.core.core_domain_vendor.domain.inputs.VendorFilterInput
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

internal class DirectoryFiltersUseCaseImpl(
    private val repository: VendorRepository
) : DirectoryFiltersUseCase, Converter {

    override fun <T : Any> getDirectoryFilters(
        input: DirectoryFiltersInput,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> {
        // The outer try only catches exceptions thrown synchronously while the chain is being
        // built, such as input.convert failing. Errors raised after subscription are handled by
        // onErrorReturn and the inner try instead.
        return try {
            repository.getFilters2(input.convert(VendorFilterInput::class))
                .onErrorReturn { throwable -> Failure(Unexpected(cause = throwable)) }
                .map { result ->
                    when (result) {
                        is Failure -> Failure(mapError(result.error))
                        is Success -> try {
                            Success(result.value.convert(type))
                        } catch (ex: Exception) {
                            Failure(mapError(Unexpected(cause = ex)))
                        }
                    }
                }
        } catch (ex: Exception) {
            // BadRequest maps to DirectoryFiltersError.InvalidRequest, so an input that cannot be
            // converted reaches the caller as an invalid request.
            Single.just(Failure(mapError(BadRequest(cause = ex))))
        }
    }

    // Request errors get the use case's own error type; the rest map to generic responses
    private fun mapError(error: CustomError): ErrorResponse =
        when (error) {
            is NotFound, is BadRequest -> DirectoryFiltersError.InvalidRequest(error)
            is NoInternet -> ErrorResponse.NoInternet(error)
            else -> ErrorResponse.Unexpected(error)
        }
}
