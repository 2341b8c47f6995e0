/*
 * Deletes one or more guests through the repository and turns the outcome into a Result with an
 * ErrorResponse on failure. A single-id delete goes through the list path as a one-element list,
 * so both entry points share the same handling. Stream errors become Failure(Unexpected) before
 * the mapping step, which turns every failure into a client error.
 */
package net.wellavik.core.domain.guest.usecases.deleteguest

import io.reactivex.Single
import net.wellavik.core.domain.guest.domain.repositories.GuestRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected

class DeleteGuestUseCase(private val guestRepository: GuestRepository) : DeleteGuest {
    override fun deleteGuest(guestId: Int): Single<Result<Boolean, ErrorResponse>> =
        deleteGuests(listOf(guestId))

    /**
     * There is no split by error kind here. For example, any exception thrown by the repository
     * becomes Failure(Unexpected) and then DeleteGuestErrorResponse.ClientError, the same as a
     * NotFound.
     */
    override fun deleteGuests(guestIdList: List<Int>): Single<Result<Boolean, ErrorResponse>> =
        guestRepository.deleteGuests(guestIdList)
            .onErrorResumeNext(UnexpectedErrorMapper)
            .map(ResultErrorMapper())

    fun toClientError(error: CustomError): ErrorResponse = DeleteGuestErrorResponse.ClientError(error)

    // Turns a stream error into an Unexpected failure result
    private object UnexpectedErrorMapper: (Throwable) -> Single<Result<Boolean, CustomError>> {
        override fun invoke(error: Throwable): Single<Result<Boolean, CustomError>> = Single.just(Failure(Unexpected(cause = error)))
    }

    /**
     * Declared inner so that its failure branch can reach the outer toClientError. Successes are
     * returned as they are.
     */
    private inner class ResultErrorMapper: (Result<Boolean, CustomError>) -> Result<Boolean, ErrorResponse> {
        override fun invoke(customError: Result<Boolean, CustomError>): Result<Boolean, ErrorResponse> = when (customError) {
            is Success -> customError
            is Failure -> Failure(customError.mapGuestError())
        }

        private fun Failure<CustomError>.mapGuestError() = toClientError(error)
    }
}
