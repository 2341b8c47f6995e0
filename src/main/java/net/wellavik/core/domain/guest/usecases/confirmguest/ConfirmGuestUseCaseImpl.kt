/*
 * Confirms guests through the repository and returns the outcome as a Single of Result holding
 * either a Boolean or an ErrorResponse. Errors thrown by the repository stream are first caught
 * and turned into a failed Result. Each failure's CustomError is then translated, so subscribers
 * receive failures as values rather than through onError.
 */
package net.wellavik.core.domain.guest.usecases.confirmguest

import io.reactivex.Single
import io.reactivex.functions.Function
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected

class ConfirmGuestUseCaseImpl(private val guestRepository: GuestRepository) :
    ConfirmGuestUseCase {

    override fun confirmGuest(guestId: Int): Single<Result<Boolean, ErrorResponse>> {
        // A single id is sent down the list path as a one-element list, so both entry points share
        // one pipeline.
        return confirmGuests(listOf(guestId))
    }

    override fun confirmGuests(guestIdList: List<Int>): Single<Result<Boolean, ErrorResponse>> {
        return guestRepository.confirmGuests(guestIdList)
            .onErrorResumeNext(UnexpectedErrorMapper())
            .map {
                // Success passes through unchanged; a Failure is rebuilt with its error mapped.
                when (it) {
                    is Success -> it
                    is Failure -> Failure(mapCustomError(it.error))
                }
            }
    }

    /**
     * NoInternet stays distinguishable for callers; any other CustomError becomes NotConfirmed,
     * wrapping the original as its cause.
     */
    private fun mapCustomError(e: CustomError): ErrorResponse {
        return when (e) {
            is NoInternet -> ErrorResponse.NoInternet(e)
            else -> ConfirmGuestError.NotConfirmed(e)
        }
    }

    // Turns a stream error into an Unexpected failure result
    private class UnexpectedErrorMapper :
        Function<Throwable, Single<Result<Boolean, CustomError>>> {
        override fun apply(e: Throwable): Single<Result<Boolean, CustomError>> {
            return Single.just(Failure(Unexpected(cause = e)))
        }
    }
}
