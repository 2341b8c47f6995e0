/*
 * Holds the guest shapes: a list row, a guest's per-event info, the full guest record with its
 * events, the new-guest form with its choices, and the pending guests.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo

import com.google.gson.JsonElement
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.group.RemoteGroupEntity

/**
 * relatedGuestList nests the same type, so a related guest can hold its own related guests. status
 * is an Int code, 0 by default.
 */
data class RemoteGuestEntity(
    val id: Int,
    val name: String,
    val lastName: String? = null,
    val fullName: String? = null,
    val email: String? = null,
    val status: Int = 0,
    val groupId: Int? = null,
    val parentId: Int? = null,
    val relatedGuestList: List<RemoteGuestEntity> = emptyList()
)

/**
 * listId, menuId and tableId are each null when nothing is set for that event.
 */
data class RemoteGuestEventInfoEntity(
    val eventId: Int,
    val status: Int = 0,
    val listId: Int? = null,
    val menuId: Int? = null,
    val tableId: Int? = null
)

/**
 * gender and ageRange are nullable Int codes. eventList defaults to empty.
 */
data class RemoteGuestInfoEntity(
    val id: Int,
    val name: String,
    val lastName: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val groupId: Int? = null,
    val parentId: Int? = null,
    val gender: Int? = null,
    val ageRange: Int? = null,
    val isHotelNeed: Boolean = false,
    val notes: String? = null,
    val eventList: List<RemoteGuestEventInfoEntity> = emptyList()
)

/**
 * guest is nullable, and every choice list defaults to empty.
 */
data class RemoteNewGuestFormEntity(
    val guest: RemoteGuestInfoEntity? = null,
    val groups: List<RemoteGroupEntity> = emptyList(),
    val events: List<GuestFormEvent> = emptyList(),
    val genders: List<Option> = emptyList(),
    val ageRanges: List<Option> = emptyList(),
    val trackingInfo: JsonElement? = null
) {
    /**
     * An id and name pair, used for both gender and age-range choices.
     */
    data class Option(val id: Int, val name: String)
    /**
     * An event the guest can be placed in.
     */
    data class GuestFormEvent(val id: Int, val title: String)
}

/**
 * The guests awaiting confirmation, with the page's tracking info.
 */
data class RemotePendingGuestEntity(
    val guests: List<PendingGuest> = emptyList(),
    val trackingInfo: JsonElement? = null
) {
    /**
     * Only fullName is given here, unlike the split name fields of RemoteGuestEntity.
     */
    data class PendingGuest(val id: Int, val fullName: String, val email: String? = null)
}
