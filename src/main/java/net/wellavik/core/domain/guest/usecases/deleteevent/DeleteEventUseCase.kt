/*
 * Declares deleting an event by id, callable as a function, and its not-found error.
 */
package net.wellavik.core.domain.guest.usecases.deleteevent

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface DeleteEventUseCase {
    fun deleteEvent(eventId: Int): Single<Result<Boolean, ErrorResponse>>

    /**
     * Lets callers write deleteEventUseCase(id); it forwards to deleteEvent.
     */
    operator fun invoke(eventId: Int) = deleteEvent(eventId)
}

sealed class DeleteEventError : ErrorResponse() {
    data class NotFoundError(override val cause: Throwable? = null) : DeleteEventError()
}
