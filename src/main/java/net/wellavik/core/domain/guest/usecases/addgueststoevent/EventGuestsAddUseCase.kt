/*
 * Adds a list of guests to an event through the event repository. Errors the call raises become
 * Failure(Unexpected) through EventGuestsErrorMapper. A Success is passed on unchanged, and a
 * failure's CustomError is turned into an ErrorResponse.
 */
package net.wellavik.core.domain.guest.usecases.addgueststoevent

import io.reactivex.Single
import net.wellavik.core.domain.guest.domain.repositories.GuestEventRepository
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success

internal class EventGuestsAddUseCase(
    private val guestEventRepository: GuestEventRepository,
) : EventGuestsUseCase {

    override fun addGuestsToEvent(
        eventId: Int,
        guestIdList: List<Int>,
    ): Single<Result<Boolean, ErrorResponse>> {
        // The id list is handed to the repository as is; nothing here checks it for being empty or
        // for duplicate ids.
        return guestEventRepository.addGuestsToEvent(eventId, guestIdList).onErrorResumeNext(EventGuestsErrorMapper)
            .map { response ->
                when (response) {
                    is Success -> response
                    is Failure -> Failure(response.error.toErrorResponse())
                }
            }
    }

    /**
     * NotFound and BadRequest map to AddGuestsToEventError.ClientError, NoInternet keeps its own
     * case, and any other error becomes ErrorResponse.Unexpected.
     */
    private fun CustomError.toErrorResponse(): ErrorResponse = when (this) {
        is NotFound, is BadRequest -> AddGuestsToEventError.ClientError(this)
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }
}
