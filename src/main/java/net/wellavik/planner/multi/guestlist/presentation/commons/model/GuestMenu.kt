package net.wellavik.planner.multi.guestlist.presentation.commons.model

/** A menu (meal) of an event. */
data class GuestMenu(val id: Int, val name: String, val guestCount: Int = 0)
