/*
 * Loads the guest home data from the guest repository and converts it to the type the caller asks
 * for. A stream error is first turned into an Unexpected failure, so the map step only ever sees
 * results. A successful GuestHomeEntity is converted, and a failure's CustomError is sorted into a
 * response by its kind.
 */
package net.wellavik.core.domain.guest.usecases.getallguests

import io.reactivex.Single
import net.wellavik.core.domain.guest.domain.entities.home.GuestHomeEntity
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter
import kotlin.reflect.KClass

class GetAllGuestsUseCaseImpl(private val guestRepository: GuestRepository) : GetAllGuestsUseCase,
    Converter {

    override fun <T : Any> invoke(type: KClass<T>): Single<Result<T, ErrorResponse>> =
        guestRepository.getGuestHome()
            .onErrorResumeNext(GetAllGuestsErrorMapper)
            .map { result ->
                when (result) {
                    is Success -> try {
                        // If the conversion throws, the exception is wrapped as an unexpected
                        // response rather than ending the Single with an error.
                        Success(result.value.convert(type))
                    } catch (e: Exception) {
                        Failure(ErrorResponse.Unexpected(e))
                    }

                    is Failure -> Failure(mapCustomError(result.error))
                }
            }

    // Turns a stream error into an unexpected failure result
    private object GetAllGuestsErrorMapper : (Throwable) -> Single<Result<GuestHomeEntity, CustomError>> {
        override fun invoke(error: Throwable): Single<Result<GuestHomeEntity, CustomError>> =
            Single.just(Failure(Unexpected(cause = error)))
    }

    /**
     * NotFound gets this use case's own response and NoInternet the shared one. Any other error,
     * including the Unexpected built by the error mapper, becomes ErrorResponse.Unexpected.
     */
    private fun mapCustomError(error: CustomError): ErrorResponse = when (error) {
        is NotFound -> GetAllGuestsErrorResponse.NotFound(error)
        is NoInternet -> ErrorResponse.NoInternet(error)
        else -> ErrorResponse.Unexpected(error)
    }
}
