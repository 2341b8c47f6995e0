/*
 * Declares deleting a list within an event, with a function-call shorthand and a not-found error.
 */
package net.wellavik.core.domain.guest.usecases.deletelist

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface DeleteList {
    fun deleteList(listId: Int, eventId: Int): Single<Result<Boolean, ErrorResponse>>

    /**
     * Argument order flips: invoke(eventId = 5, listId = 9) calls deleteList(9, 5).
     */
    operator fun invoke(eventId: Int, listId: Int) = deleteList(listId, eventId)
}

sealed class DeleteListError : ErrorResponse() {
    data class NotFound(override val cause: Throwable? = null) : DeleteListError()
}
