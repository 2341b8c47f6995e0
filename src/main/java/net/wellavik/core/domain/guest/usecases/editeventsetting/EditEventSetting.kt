/*
 * Declares saving an event's settings and a client-error kind.
 */
package net.wellavik.core.domain.guest.usecases.editeventsetting

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/** Saves an event's name and its two flags (shared guests, duplicated subgroups). */
interface EditEventSetting {
    fun updateEventSetting(eventId: Int, title: String, syncContact: Boolean, sendPush: Boolean): Single<Result<Boolean, ErrorResponse>>

    /**
     * Passes its arguments by position. eventName becomes title, sharedGuests becomes the third
     * parameter syncContact, and duplicateSubgroups becomes the fourth parameter sendPush.
     */
    operator fun invoke(eventId: Int, eventName: String, sharedGuests: Boolean, duplicateSubgroups: Boolean) =
        updateEventSetting(eventId, eventName, sharedGuests, duplicateSubgroups)
}

sealed class EditEventSettingError : ErrorResponse() {
    data class ClientError(override val cause: Throwable? = null) : EditEventSettingError()
}
