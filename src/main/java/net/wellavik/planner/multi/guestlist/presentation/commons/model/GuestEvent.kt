package net.wellavik.planner.multi.guestlist.presentation.commons.model

/** An event as the events strip shows it; a null [id] is the strip's "new event" placeholder. */
data class GuestEvent(
    val id: Int?,
    val title: String?,
    val subtitle: String?,
    val iconUrl: String?,
    val guestCount: Int = 0
)
