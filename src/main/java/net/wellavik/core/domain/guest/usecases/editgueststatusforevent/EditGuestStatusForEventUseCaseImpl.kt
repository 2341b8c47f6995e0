package net.wellavik.core.domain.guest.usecases.editgueststatusforevent

import net.wellavik.core.domain.guest.domain.repositories.GuestEventRepository
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Success

class EditGuestStatusForEventUseCaseImpl(
    private val repository: GuestEventRepository
) : EditGuestStatusForEventUseCase {

    /**
     * Stream errors become Failure(Unexpected) via the mapper, and each CustomError, that
     * Unexpected included, is then reported by toErrorResponse.
     */
    override fun editGuestStatusForEvent(
        eventId: Int,
        guestIdList: List<Int>,
        status: Int
    ) = repository.editGuestStatus(eventId, guestIdList, status)
        .onErrorResumeNext(EditGuestStatusErrorMapper)
        .map { result ->
            when (result) {
                is Success -> Success(result.value)
                is Failure -> Failure(result.error.toErrorResponse)
            }
        }

    /**
     * As in the list and menu item use cases, NotFound and BadRequest are client errors, a missing
     * connection stays NoInternet and anything else is Unexpected.
     */
    private val CustomError.toErrorResponse: ErrorResponse
        get() = when (this) {
            is NotFound, is BadRequest -> EditGuestStatusForEventError.ClientError(this)
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }
}
