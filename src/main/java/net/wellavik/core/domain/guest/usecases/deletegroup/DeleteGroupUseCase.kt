/*
 * Deletes a guest group through the repository and turns the outcome into a Result whose failure
 * side is an ErrorResponse. Stream errors from the repository Single are first replaced by a
 * Failure(Unexpected), and only then is the result mapped, so thrown errors and returned failures
 * both pass through toErrorResponse. Success values pass through unchanged.
 */
package net.wellavik.core.domain.guest.usecases.deletegroup

import io.reactivex.Single
import net.wellavik.core.domain.guest.domain.repositories.GuestGroupRepository
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected

class DeleteGroupUseCase(private val groupRepository: GuestGroupRepository) : DeleteGroup {
    override fun deleteGroup(groupId: Int): Single<Result<Boolean, ErrorResponse>> =
        groupRepository.deleteGroup(groupId)
            .onErrorResumeNext(UnexpectedErrorMapper)
            .map(ResultErrorMapper())

    /**
     * NotFound and BadRequest share one client-error case. Anything unmatched becomes
     * ErrorResponse.Unexpected; for example, any exception thrown by the stream arrives here as
     * Unexpected and takes the else branch.
     */
    fun toErrorResponse(error: CustomError): ErrorResponse = when (error) {
        is NotFound, is BadRequest -> DeleteGroupErrorResponse.ClientError(error)
        is NoInternet -> ErrorResponse.NoInternet(error)
        else -> ErrorResponse.Unexpected(error)
    }

    // Turns a stream error into an Unexpected failure result
    private object UnexpectedErrorMapper : (Throwable) -> Single<Result<Boolean, CustomError>> {
        /**
         * Returns a Single that succeeds, so after this step the stream emits a failure value
         * instead of an error.
         */
        override fun invoke(error: Throwable): Single<Result<Boolean, CustomError>> =
            Single.just(Failure(Unexpected(cause = error)))
    }

    /**
     * Declared inner so that its failure branch can call the outer toErrorResponse.
     */
    private inner class ResultErrorMapper : (Result<Boolean, CustomError>) -> Result<Boolean, ErrorResponse> {
        override fun invoke(customError: Result<Boolean, CustomError>): Result<Boolean, ErrorResponse> =
            when (customError) {
                is Success -> customError
                is Failure -> Failure(customError.mapGroupError())
            }

        private fun Failure<CustomError>.mapGroupError() = toErrorResponse(error)
    }
}
