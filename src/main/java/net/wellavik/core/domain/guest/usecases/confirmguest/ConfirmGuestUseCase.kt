/*
 * Declares confirming one pending guest or many, with execute overloads chosen by argument type.
 */
package net.wellavik.core.domain.guest.usecases.confirmguest

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/** Confirms pending guests: they join the guest list. */
interface ConfirmGuestUseCase {
    fun confirmGuest(guestId: Int): Single<Result<Boolean, ErrorResponse>>
    fun confirmGuests(guestIdList: List<Int>): Single<Result<Boolean, ErrorResponse>>

    /**
     * Kotlin picks this overload for a single Int and the next one for a List<Int>; each only
     * forwards.
     */
    fun execute(guestId: Int) = confirmGuest(guestId)
    fun execute(guestIdList: List<Int>) = confirmGuests(guestIdList)
}
