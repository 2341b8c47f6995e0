/*
 * Deletes an event through the event repository and reports the outcome as a Single of Result
 * carrying either a Boolean or an ErrorResponse. Errors thrown by the repository stream are first
 * turned into an Unexpected failure. Each CustomError is then translated into the error type
 * callers see.
 */
package net.wellavik.core.domain.guest.usecases.deleteevent

import io.reactivex.Single
import io.reactivex.functions.Function
import net.wellavik.core.domain.guest.domain.repositories.GuestEventRepository
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected

internal class DeleteEventUseCaseImpl(
    private val guestEventRepository: GuestEventRepository
) : DeleteEventUseCase {

    override fun deleteEvent(eventId: Int): Single<Result<Boolean, ErrorResponse>> {
        return guestEventRepository.deleteEvent(eventId)
            .onErrorResumeNext(UnexpectedErrorMapper())
            .map {
                // Success is passed on as is; only failures are rebuilt.
                when (it) {
                    is Success -> it
                    is Failure -> Failure(mapCustomError(it.error))
                }
            }
    }

    private fun mapCustomError(e: CustomError): ErrorResponse {
        // NotFound and BadRequest are both reported as NotFoundError, NoInternet keeps its own
        // type, and anything else becomes ErrorResponse.Unexpected with the original as its cause.
        return when (e) {
            is NotFound, is BadRequest -> DeleteEventError.NotFoundError(e)
            is NoInternet -> ErrorResponse.NoInternet(e)
            else -> ErrorResponse.Unexpected(e)
        }
    }

    // Turns a stream error into an Unexpected failure result
    private class UnexpectedErrorMapper : Function<Throwable, Single<Result<Boolean, CustomError>>> {
        override fun apply(e: Throwable): Single<Result<Boolean, CustomError>> {
            return Single.just(Failure(Unexpected(cause = e)))
        }
    }
}
