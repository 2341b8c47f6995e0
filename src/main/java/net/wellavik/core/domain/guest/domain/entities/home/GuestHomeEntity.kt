package net.wellavik.core.domain.guest.domain.entities.home

import com.google.gson.JsonElement
import net.wellavik.core.domain.guest.domain.entities.event.EventEntity
import net.wellavik.core.domain.guest.domain.entities.group.GroupEntity

/** The guest-list home: the events, the guests by group, and the count of pending guests. */
data class GuestHomeEntity(
    val guestCount: Int = 0,
    val pendingGuestCount: Int = 0,
    val events: List<EventEntity> = emptyList(),
    val groups: List<GroupEntity> = emptyList(),
    val trackingInfo: JsonElement? = null
)
