/*
 * Declares the not-found error for fetching guests not yet added to an event.
 */
package net.wellavik.core.domain.guest.usecases.getguestsnotaddedtoevent

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class GuestsNotAddedToEventError : ErrorResponse() {
    data class NotFoundError(override val cause: Throwable? = null) : GuestsNotAddedToEventError()
}
