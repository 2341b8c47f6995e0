/*
 * Ignores one or several guests through GuestRepository. Thrown errors become Unexpected failures,
 * and then every failure is mapped to an ErrorResponse. A single id is wrapped in a one-item list,
 * so both entry points share one path.
 */
package net.wellavik.core.domain.guest.usecases.ignoreguest

import io.reactivex.Single
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success

internal class IgnoreGuestUseCaseImpl(private val guestRepository: GuestRepository) : IgnoreGuestUseCase {

    override fun ignore(guestId: Int): Single<Result<Boolean, ErrorResponse>> {
        return ignoreGuests(listOf(guestId))
    }

    override fun ignoreGuests(guestIdList: List<Int>): Single<Result<Boolean, ErrorResponse>> =
        guestRepository.ignoreGuests(guestIdList)
            .onErrorResumeNext(IgnoreErrorMapper)
            .map {
                when (it) {
                    is Failure -> Failure(toErrorResponse(it.error))
                    is Success -> it
                }
            }

    /**
     * A NoInternet failure maps to ErrorResponse.NoInternet. Any other error, such as the
     * Unexpected from IgnoreErrorMapper, becomes NotIgnored with that error as its cause.
     */
    private fun toErrorResponse(error: CustomError): ErrorResponse {
        return when (error) {
            is NoInternet -> ErrorResponse.NoInternet(error)
            else -> IgnoreGuestError.NotIgnored(error)
        }
    }
}
