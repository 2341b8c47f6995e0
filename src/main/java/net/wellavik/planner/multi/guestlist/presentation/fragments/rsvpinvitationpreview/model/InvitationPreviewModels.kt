/*
 * Holds the single failure case and the single success case of sending an invitation from the
 * preview.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpinvitationpreview.model

import net.wellavik.libraries.base.classes.ErrorResponse

/** The invitation could not be sent. */
sealed class InvitationPreviewError : ErrorResponse() {
    /**
     * Carries no cause.
     */
    class SendInvitationErrorResponse : InvitationPreviewError()
}

/** The invitation was sent. */
sealed class InvitationPreviewState {
    object SentInvitationState : InvitationPreviewState()
}
