/*
 * Declares setting one status for many guests of an event, and a client-error kind.
 */
package net.wellavik.core.domain.guest.usecases.editgueststatusforevent

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/** Sets the RSVP status of guests in an event. */
interface EditGuestStatusForEventUseCase {
    /**
     * The same status value applies to every id in guestIdList.
     */
    fun editGuestStatusForEvent(eventId: Int, guestIdList: List<Int>, status: Int): Single<Result<Boolean, ErrorResponse>>
}

sealed class EditGuestStatusForEventError : ErrorResponse() {
    data class ClientError(override val cause: Throwable? = null) : EditGuestStatusForEventError()
}
