/*
 * Loads the guests not yet added to an event from GuestEventRepository and delivers them as a
 * Result of the requested type. GuestsNotAddedThrowableToFailure first turns thrown repository
 * errors into Failure(Unexpected). Then map converts successes, and toErrorResponse translates
 * CustomError values, so the returned Single carries failures as values.
 */
package net.wellavik.core.domain.guest.usecases.getguestsnotaddedtoevent

import io.reactivex.Single
import net.wellavik.core.domain.guest.domain.repositories.GuestEventRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.Converter
import kotlin.reflect.KClass

class GuestsNotAddedToEventImpl(private val guestEventRepository: GuestEventRepository) :
    GuestsNotAddedToEvent, Converter {

    override fun <T : Any> fetchGuestsNotAdded(
        eventId: Int,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>> {
        // For example, a thrown exception becomes Failure(Unexpected), which toErrorResponse below
        // maps to ErrorResponse.Unexpected.
        return guestEventRepository.getGuestListNotAdded(eventId).onErrorResumeNext { exception ->
            GuestsNotAddedThrowableToFailure.invoke(exception)
        }.map { result ->
            when (result) {
                is Success -> {
                    // Catches Throwable, not only Exception, so any conversion failure becomes
                    // Failure(ErrorResponse.Unexpected).
                    try {
                        Success(result.value.convert(type))
                    } catch (throwable: Throwable) {
                        Failure(ErrorResponse.Unexpected(throwable))
                    }
                }
                is Failure -> Failure(result.error.toErrorResponse())
            }
        }
    }

    /**
     * Only NotFound gets the error specific to this use case. NoInternet keeps its own kind, and
     * all others fall to Unexpected.
     */
    private fun CustomError.toErrorResponse(): ErrorResponse {
        return when (this) {
            is NotFound -> GuestsNotAddedToEventError.NotFoundError(this)
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }
    }
}
