/*
 * Declares one call that moves a whole list of guests, answering with a Boolean Result.
 */
package net.wellavik.core.domain.guest.usecases.moveguesttolist

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/** Moves guests of event [to] into the list or menu [from]. */
interface GuestMoveUseCase {
    fun moveGuests(guestIdList: List<Int>, from: Int, to: Int): Single<Result<Boolean, ErrorResponse>>
}
