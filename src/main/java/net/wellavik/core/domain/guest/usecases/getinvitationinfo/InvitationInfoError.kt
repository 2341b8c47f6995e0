/*
 * Invitation-specific error, which the invitation use case returns for both bad-request and
 * not-found failures.
 */
package net.wellavik.core.domain.guest.usecases.getinvitationinfo

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class InvitationInfoError : ErrorResponse() {
    data class NotFound(override val cause: Throwable? = null) : InvitationInfoError()
}
