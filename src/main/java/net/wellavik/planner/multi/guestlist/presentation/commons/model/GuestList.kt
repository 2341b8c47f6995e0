package net.wellavik.planner.multi.guestlist.presentation.commons.model

/** A guest list of an event. */
data class GuestList(val id: Int, val name: String, val guestCount: Int = 0)
