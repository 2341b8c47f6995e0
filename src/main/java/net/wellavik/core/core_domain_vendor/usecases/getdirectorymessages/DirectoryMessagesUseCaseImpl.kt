/*
 * Loads message groups from the vendor repository and returns them converted to the class the
 * caller requests, with every outcome as a Result value. Errors thrown by the repository become
 * Failure(Unexpected) first, so they share the mapError path with ordinary repository failures.
 */
package net.wellavik.core.core_domain_vendor.usecases.getdirectorymessages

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

internal class DirectoryMessagesUseCaseImpl(
    private val repository: VendorRepository
) : DirectoryMessagesUseCase, Converter {

    override fun <T : Any> getMessages(type: KClass<T>): Single<Result<T, ErrorResponse>> {
        // Because onErrorReturn precedes map, it does not catch exceptions thrown inside map; the
        // try around the conversion handles that case.
        return repository.getMessageGroups()
            .onErrorReturn { throwable -> Failure(Unexpected(cause = throwable)) }
            .map { result ->
                when (result) {
                    is Failure -> Failure(mapError(result.error))
                    is Success -> try {
                        Success(result.value.convert(type))
                    } catch (ex: Exception) {
                        // Conversion errors bypass mapError and become ErrorResponse.Unexpected
                        // with the exception as cause. A NotFound from the repository, by
                        // contrast, becomes DirectoryMessagesError.InvalidRequest.
                        Failure(ErrorResponse.Unexpected(ex))
                    }
                }
            }
    }

    // Request errors get the use case's own error type; the rest map to generic responses
    private fun mapError(error: CustomError): ErrorResponse =
        when (error) {
            is NotFound, is BadRequest -> DirectoryMessagesError.InvalidRequest(error)
            is NoInternet -> ErrorResponse.NoInternet(error)
            else -> ErrorResponse.Unexpected(error)
        }
}
