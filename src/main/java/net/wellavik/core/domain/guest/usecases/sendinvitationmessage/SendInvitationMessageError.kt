/*
 * Error type for sending invitation messages; its one NotSent case carries an optional cause.
 */
package net.wellavik.core.domain.guest.usecases.sendinvitationmessage

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class SendInvitationMessageError : ErrorResponse() {
    data class NotSent(override val cause: Throwable? = null) : SendInvitationMessageError()
}
