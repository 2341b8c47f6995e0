package net.wellavik.core.domain.guest.usecases.getrsvprequestform

import net.wellavik.libraries.base.classes.ErrorResponse

/**
 * Guest RSVP Error Response
 *
 * @param cause a [Throwable] cause of the error if it exists
 */
sealed class GuestRsvpErrorResponse : ErrorResponse() {
	/**
	 * Produced for both BadRequest and NotFound repository errors.
	 */
	data class NotFound(override val cause: Throwable? = null) : GuestRsvpErrorResponse()
}
