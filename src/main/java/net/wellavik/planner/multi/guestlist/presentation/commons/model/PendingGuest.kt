package net.wellavik.planner.multi.guestlist.presentation.commons.model

/** A guest who answered the RSVP and is not on the list yet. */
data class PendingGuest(val id: Int, val fullName: String, val email: String? = null)
