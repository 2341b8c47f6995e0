/*
 * Gives EventSettingFormTrackingInfo a second name, interchangeable with it since a typealias adds
 * no new type, and declares its not-found error.
 */
package net.wellavik.core.domain.guest.usecases.geteventsettingformtrackinginfo

import net.wellavik.libraries.base.classes.ErrorResponse

/** The name the event form's view model knows this use case by. */
typealias GetEventSettingFormTrackingInfoUseCase = EventSettingFormTrackingInfo

sealed class EventSettingFormTrackingInfoError : ErrorResponse() {
    data class NotFoundError(override val cause: Throwable? = null) : EventSettingFormTrackingInfoError()
}
