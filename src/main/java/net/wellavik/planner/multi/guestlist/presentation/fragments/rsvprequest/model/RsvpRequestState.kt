/*
 * The one content value the guest picker's view model returns after filtering.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.model

/** The guest picker's content: the guests (filtered by the search) are ready to show. */
sealed class RsvpRequestState {
    object Content : RsvpRequestState()
}
