/*
 * Guest-list-specific error, which the guest list use case returns for not-found failures.
 */
package net.wellavik.core.domain.guest.usecases.getlistofguests

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class GuestListError : ErrorResponse() {
	data class NotFound(override val cause: Throwable? = null) : GuestListError()
}
