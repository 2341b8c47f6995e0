package net.wellavik.core.domain.guest.domain.entities.list

/** A guest list of an event. */
data class ListEntity(val id: Int, val name: String, val guestCount: Int = 0)
