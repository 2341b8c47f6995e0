package net.wellavik.core.domain.guest.usecases.editgueststatusforevent

import net.wellavik.core.domain.guest.domain.repositories.GuestEventRepository
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success

class EditGuestStatusForEventUseCaseImpl(
    private val repository: GuestEventRepository
) : EditGuestStatusForEventUseCase {

    /**
     * Stream errors become Failure(Unexpected) via the mapper, and every CustomError, that
     * Unexpected included, is then reported as ClientError.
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
     * Unlike the list and menu item use cases, no error kind is told apart here.
     */
    private val CustomError.toErrorResponse: ErrorResponse
        get() = EditGuestStatusForEventError.ClientError(this)
}
