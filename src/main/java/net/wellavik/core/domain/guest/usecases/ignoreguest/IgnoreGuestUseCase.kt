/*
 * Declares ignoring one pending guest or a list of them.
 */
package net.wellavik.core.domain.guest.usecases.ignoreguest

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/** Rejects pending guests: they are not added to the guest list. */
interface IgnoreGuestUseCase {
    fun ignore(guestId: Int): Single<Result<Boolean, ErrorResponse>>
    fun ignoreGuests(guestIdList: List<Int>): Single<Result<Boolean, ErrorResponse>>

    /**
     * Covers only the single-id case; lists go to ignoreGuests directly.
     */
    fun execute(guestId: Int) = ignore(guestId)
}
