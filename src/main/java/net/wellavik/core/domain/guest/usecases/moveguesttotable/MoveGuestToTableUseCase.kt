/*
 * Declares seating guests at a table and the error for guests that were not moved.
 */
package net.wellavik.core.domain.guest.usecases.moveguesttotable

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/** Seats guests of an event at one of its tables. */
interface MoveGuestToTableUseCase {
    fun moveGuests(guestIdList: List<Int>, from: Int, to: Int): Single<Result<Boolean, ErrorResponse>>

    /**
     * Maps by position: execute(ids, tableId = 7, eventId = 3) calls moveGuests(ids, from = 7, to
     * = 3).
     */
    fun execute(guestIdList: List<Int>, tableId: Int, eventId: Int) = moveGuests(guestIdList, tableId, eventId)
}

sealed class MoveGuestToTableError : ErrorResponse() {
    data class NotMoved(override val cause: Throwable? = null) : MoveGuestToTableError()
}
