/*
 * Declares a confirmation error type, NotConfirmed, that keeps an optional cause.
 */
package net.wellavik.core.domain.guest.usecases.confirmguest

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class ConfirmGuestError : ErrorResponse() {
    data class NotConfirmed(override val cause: Throwable? = null) : ConfirmGuestError()
}
