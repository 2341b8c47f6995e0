/*
 * Deletes a list belonging to an event through the event repository and turns the outcome into a
 * Result carrying an ErrorResponse on failure. Stream errors from the repository Single are
 * swapped for Failure(Unexpected) first. The mapping step then sorts every failure by kind through
 * toErrorResponse and leaves successes untouched.
 */
package net.wellavik.core.domain.guest.usecases.deletelist

import io.reactivex.Single
import net.wellavik.core.domain.guest.domain.repositories.GuestEventRepository
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected

class DeleteListUseCase(private val eventRepository: GuestEventRepository): DeleteList {
    /**
     * The repository receives eventId first and listId second, which is the reverse of this
     * method's parameter order.
     */
    override fun deleteList(listId: Int, eventId: Int): Single<Result<Boolean, ErrorResponse>> =
        eventRepository.deleteList(eventId, listId)
            .onErrorResumeNext(UnexpectedErrorMapper)
            .map(ResultErrorMapper())

    /**
     * Both NotFound and BadRequest map to DeleteListError.NotFound. NoInternet keeps its own case.
     * Everything else becomes ErrorResponse.Unexpected, including the Unexpected built from a
     * thrown exception.
     */
    fun toErrorResponse(error: CustomError): ErrorResponse = when (error) {
        is NotFound, is BadRequest -> DeleteListError.NotFound(error)
        is NoInternet -> ErrorResponse.NoInternet(error)
        else -> ErrorResponse.Unexpected(error)
    }

    // Turns a stream error into an Unexpected failure result
    private object UnexpectedErrorMapper: (Throwable) -> Single<Result<Boolean, CustomError>> {
        /**
         * The throwable is stored as the cause, so it travels inside the failure value.
         */
        override fun invoke(error: Throwable): Single<Result<Boolean, CustomError>> = Single.just(Failure(Unexpected(cause = error)))
    }

    /**
     * Declared inner so that it can call the outer toErrorResponse.
     */
    private inner class ResultErrorMapper: (Result<Boolean, CustomError>) -> Result<Boolean, ErrorResponse> {
        override fun invoke(customError: Result<Boolean, CustomError>): Result<Boolean, ErrorResponse> = when (customError) {
            is Success -> customError
            is Failure -> Failure(customError.mapListError())
        }

        private fun Failure<CustomError>.mapListError() = toErrorResponse(error)
    }
}
