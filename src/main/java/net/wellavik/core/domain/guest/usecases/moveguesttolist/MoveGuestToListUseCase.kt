package net.wellavik.core.domain.guest.usecases.moveguesttolist

import io.reactivex.Single
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected

/**
 * Use case responsible for moving guests into a list. It implements
 * the [GuestMoveUseCase] to have a common contract.
 */
class MoveGuestToListUseCase(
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
    ): Single<Result<Boolean, ErrorResponse>> = guestRepository.moveGuestsToList(guestIdList, from, to)
        .onErrorResumeNext { exception -> Single.just(Failure(Unexpected(cause = exception))) }
        .map {
            // A stream error is turned into Failure(Unexpected) before this map, so it also passes
            // through mapError and ends as ErrorResponse.Unexpected. Success values pass through
            // unchanged.
            when (it) {
                is Success -> it
                is Failure -> Failure(it.error.mapError())
            }
        }

    /**
     * Only BadRequest becomes the list-specific NotMoved. NoInternet keeps its kind, and every
     * other error becomes ErrorResponse.Unexpected. The original error is kept as the cause.
     */
    private fun CustomError.mapError(): ErrorResponse =
        when (this) {
            is BadRequest -> MoveGuestToListError.NotMoved(this)
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }
}
