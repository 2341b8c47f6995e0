/*
 * Contract for the invitation preview screen: it exposes the event id and view state, and sends
 * invitations to the selected guests.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpinvitationpreview.viewmodel

import androidx.lifecycle.LiveData
import net.wellavik.libraries.base.classes.ViewState

interface RsvpInvitationPreviewActions {
    val eventId: Int?

    val viewState: LiveData<ViewState>

    fun sendInvitation(guestIdList: List<Int>)
}
