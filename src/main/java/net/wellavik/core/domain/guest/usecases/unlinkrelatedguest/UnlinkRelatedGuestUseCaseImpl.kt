/*
 * Unlinks related guests from a guest through the guest repository and returns a Boolean Result.
 * Stream errors become Failure values, and every Failure's error is mapped so that only NoInternet
 * stays distinct while all others become NotUnlinked.
 */
package net.wellavik.core.domain.guest.usecases.unlinkrelatedguest

import io.reactivex.Single
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter

internal class UnlinkRelatedGuestUseCaseImpl(
    private val guestRepository: GuestRepository
) : Converter, UnlinkRelatedGuestUseCase {

    /**
     * Wraps the single ID in a one-element list, so relatedGuestId 7 reaches the repository as
     * [7].
     */
    override fun execute(
        relatedGuestId: Int,
        guestId: Int
    ): Single<Result<Boolean, ErrorResponse>> =
        unlinkGuests(
            relatedGuestIdList = listOf(relatedGuestId),
            guestId = guestId
        )

    fun unlinkGuests(
        relatedGuestIdList: List<Int>,
        guestId: Int
    ): Single<Result<Boolean, ErrorResponse>> {
        return guestRepository.unlinkRelatedGuests(
            relatedGuestIdList = relatedGuestIdList,
            guestId = guestId
        ).onErrorResumeNext { throwable ->
            Single.just(Failure(Unexpected(cause = throwable)))
        }.map { result ->
            when (result) {
                is Success -> result
                is Failure -> Failure(result.error.mapError())
            }
        }
    }

    /**
     * Any error other than NoInternet, including those wrapped from stream errors, is reported as
     * NotUnlinked.
     */
    private fun CustomError.mapError(): ErrorResponse =
        when (this) {
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> UnlinkRelatedGuestError.NotUnlinked(this)
        }
}
