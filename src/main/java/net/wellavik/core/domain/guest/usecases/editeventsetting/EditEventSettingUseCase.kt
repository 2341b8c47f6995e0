/*
 * Updates an event's title and two options through the guest event repository and converts the
 * outcome for callers. EditEventSettingErrorMapper swaps errors raised by the stream for
 * Failure(Unexpected). After that, each Failure's CustomError is translated into an ErrorResponse,
 * while a Success is passed on as it is.
 */
package net.wellavik.core.domain.guest.usecases.editeventsetting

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

class EditEventSettingUseCase(
    private val guestEventRepository: GuestEventRepository
) : EditEventSetting {

    /**
     * syncContact and sendPush are handed to the repository as firstOption and secondOption
     * respectively, so swapping the arguments here would exchange the two values sent.
     */
    override fun updateEventSetting(
        eventId: Int,
        title: String,
        syncContact: Boolean,
        sendPush: Boolean
    ): Single<Result<Boolean, ErrorResponse>> = guestEventRepository
        .updateEvent(eventId = eventId, title = title, firstOption = syncContact, secondOption = sendPush)
        .onErrorResumeNext(EditEventSettingErrorMapper)
        .map { result ->
            when (result) {
                is Success -> result
                is Failure -> Failure(result.error.toErrorResponse())
            }
        }

    /**
     * NotFound and BadRequest become EditEventSettingError.ClientError and NoInternet keeps its
     * kind. Everything else, including the Unexpected built by the mapper, becomes
     * ErrorResponse.Unexpected.
     */
    private fun CustomError.toErrorResponse(): ErrorResponse =
        when (this) {
            is NotFound, is BadRequest -> EditEventSettingError.ClientError(this)
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }
}
