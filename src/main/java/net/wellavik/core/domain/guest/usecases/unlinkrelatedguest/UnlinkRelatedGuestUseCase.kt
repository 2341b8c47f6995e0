/*
 * Declares unlinking, taking the related guest's id first and the main guest's id second.
 */
package net.wellavik.core.domain.guest.usecases.unlinkrelatedguest

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/** Unlinks a related guest (a companion) from its main guest. */
interface UnlinkRelatedGuestUseCase {
    fun execute(relatedGuestId: Int, guestId: Int): Single<Result<Boolean, ErrorResponse>>
}
