/*
 * Declares deleting guests, one by id or many through a list, and a client-error kind.
 */
package net.wellavik.core.domain.guest.usecases.deleteguest

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface DeleteGuest {
    fun deleteGuest(guestId: Int): Single<Result<Boolean, ErrorResponse>>
    /**
     * Batch form: one call for the whole list instead of one call per guest.
     */
    fun deleteGuests(guestIdList: List<Int>): Single<Result<Boolean, ErrorResponse>>
}

sealed class DeleteGuestErrorResponse : ErrorResponse() {
    data class ClientError(override val cause: Throwable? = null) : DeleteGuestErrorResponse()
}
