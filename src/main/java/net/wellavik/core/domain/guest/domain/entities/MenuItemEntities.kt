package net.wellavik.core.domain.guest.domain.entities

import com.google.gson.JsonElement
import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestEntity

/** A menu (meal) of an event. */
data class MenuItemEntity(val id: Int, val name: String, val guestCount: Int = 0)

/** What the RSVP request screen shows: the message to send and the guests it can go to. */
data class RequestFormEntity(
    val message: String? = null,
    val guests: List<GuestEntity> = emptyList(),
    val trackingInfo: JsonElement? = null
)
