package net.wellavik.planner.multi.guestlist.presentation.commons.model

/** The home's banner that leads to the pending guests. */
data class PendingGuestsBanner(val pendingNumber: Int, val title: String)
