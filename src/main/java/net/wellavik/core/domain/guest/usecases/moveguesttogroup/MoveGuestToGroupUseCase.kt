/*
 * Moves a list of guests into one group through the repository and delivers the outcome as a
 * Result. Errors thrown by the repository stream become a Failure wrapping Unexpected. Every
 * Failure then has its error remapped by mapError, while Success passes through unchanged.
 */
package net.wellavik.core.domain.guest.usecases.moveguesttogroup

import io.reactivex.Single
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected

class MoveGuestToGroupUseCase(
    private val guestRepository: GuestRepository
): MoveGuestToGroupUseCaseContract {

    override fun invoke(guestIdList: List<Int>, groupId: Int): Single<Result<Boolean, ErrorResponse>> =
        guestRepository.moveGuestToGroup(guestIdList, groupId).onErrorResumeNext {
            // Recovering here, before map, means the emitted Failure(Unexpected) is still remapped
            // below instead of reaching the subscriber as an error signal.
            Single.just(Failure(Unexpected(cause = it)))
        }.map {
            when(it) {
                is Success -> it
                is Failure -> Failure( it.error.mapError())
            }
        }

    /**
     * BadRequest and NotFound become ErrorResponse.ClientError; NoInternet stays distinct
     * and anything else counts as unexpected.
     */
    private fun CustomError.mapError(): ErrorResponse = when(this) {
        is BadRequest, is NotFound-> ErrorResponse.ClientError(this)
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }
}
