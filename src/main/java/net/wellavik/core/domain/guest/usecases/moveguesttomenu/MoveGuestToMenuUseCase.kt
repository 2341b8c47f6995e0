/*
 * Moves guests from one menu to another through the repository and turns every result into a
 * Single of Result whose errors are ErrorResponse types. Errors thrown by the repository stream
 * are first caught as Failure(Unexpected), then each Failure's CustomError is translated by
 * mapError.
 */
package net.wellavik.core.domain.guest.usecases.moveguesttomenu

import io.reactivex.Single
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.core.domain.guest.usecases.moveguesttolist.GuestMoveUseCase
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected

/**
 * Use case responsible for moving guests into a menu.
 */
class MoveGuestToMenuUseCase(
    private val guestRepository: GuestRepository,
) : GuestMoveUseCase {

    /**
     * Invokes the [GuestRepository] in order to get a boolean flow as a successful result
     * or an error as failed result.
     */
    override fun moveGuests(
        guestIdList: List<Int>,
        from: Int,
        to: Int
    ): Single<Result<Boolean, ErrorResponse>> = guestRepository.moveGuestsToMenu(guestIdList, from, to)
        .onErrorResumeNext { exception -> Single.just(Failure(Unexpected(cause = exception))) }
        .map {
            // Success passes through unchanged with its Boolean. Failure keeps its shape but gets
            // a translated error, so a thrown exception reaches callers as
            // ErrorResponse.Unexpected.
            when (it) {
                is Success -> it
                is Failure -> Failure(it.error.mapError())
            }
        }

    /**
     * The original CustomError is kept as the cause. For example, a BadRequest becomes
     * Failure(MoveGuestToMenuError.NotMoved(cause = that BadRequest)).
     */
    private fun CustomError.mapError(): ErrorResponse =
        when (this) {
            is BadRequest -> MoveGuestToMenuError.NotMoved(this)
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }
}
