package net.wellavik.core.domain.guest.usecases.getpendingguestlist

import net.wellavik.libraries.base.classes.ErrorResponse

/**
 * Errors of the pending guest list use case
 *
 * @param cause a [Throwable] cause of the error if it exists
 */
sealed class GuestListErrorResponse : ErrorResponse() {
	/**
	 * Wraps either a conversion exception or a non-NoInternet CustomError.
	 */
	data class NotFound(override val cause: Throwable? = null) : GuestListErrorResponse()
}
