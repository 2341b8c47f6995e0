package net.wellavik.core.domain.guest.usecases.moveguesttotable

import io.reactivex.Single
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected

/**
 * Use case responsible for moving guests into a table.
 */
class MoveGuestToTableUseCase2(
    private val guestRepository: GuestRepository,
) : MoveGuestToTableUseCase {

    /**
     * Invokes the [GuestRepository] in order to get a boolean flow as a successful result
     * or an error as failed result.
     */
    override fun moveGuests(
        guestIdList: List<Int>,
        from: Int,
        to: Int
    ): Single<Result<Boolean, ErrorResponse>> = guestRepository.moveGuestsToTable(guestIdList, from, to)
        .onErrorResumeNext { error -> Single.just(Failure(Unexpected(cause = error))) }
        .map {
            // The Failure(Unexpected) built from a stream error above also reaches this map, so it
            // too ends as NotMoved.
            when (it) {
                is Success -> it
                is Failure -> Failure(it.error.mapError())
            }
        }

    /**
     * Every failure becomes NotMoved, whatever its kind, with the original error kept as the
     * cause.
     */
    private fun CustomError.mapError(): ErrorResponse = MoveGuestToTableError.NotMoved(this)
}
