/*
 * Declares the one error kind for fetching an event's details, with an optional cause.
 */
package net.wellavik.core.domain.guest.usecases.getevent

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class GetEventErrorResponse : ErrorResponse() {
    data class EventDetailFetchError(override val cause: Throwable? = null) : GetEventErrorResponse()
}
