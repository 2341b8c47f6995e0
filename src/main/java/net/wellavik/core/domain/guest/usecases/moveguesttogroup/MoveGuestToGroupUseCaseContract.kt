/*
 * Declares moving a list of guests into one group, called as a function.
 */
package net.wellavik.core.domain.guest.usecases.moveguesttogroup

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface MoveGuestToGroupUseCaseContract {
    operator fun invoke(guestIdList: List<Int>, groupId: Int): Single<Result<Boolean, ErrorResponse>>
}
