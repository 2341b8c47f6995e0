/*
 * Plain enum with no values attached; callers branch on the constant itself.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.model

/** What the guest picker sends to the guests chosen: an RSVP request or the online invitation. */
enum class MessageOptions {
    REQUEST_RSVP,
    SEND_ONLINE_INVITATION
}
