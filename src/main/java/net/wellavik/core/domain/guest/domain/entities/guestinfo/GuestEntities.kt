/*
 * Guest data at three depths. GuestEntity serves lists and is recursive through relatedGuestList.
 * GuestInfoEntity serves the form, with one GuestEventInfoEntity per event. NewGuestFormEntity and
 * PendingGuestEntity wrap screen data. Only id and name are required on the guest types; every
 * other field is nullable or defaulted. status, gender and ageRange are plain Int codes whose
 * values these classes do not define.
 */
package net.wellavik.core.domain.guest.domain.entities.guestinfo

import com.google.gson.JsonElement
import net.wellavik.core.domain.guest.domain.entities.group.GroupEntity

/**
 * A guest as lists show it. A related guest (a companion) has the [parentId] of its main guest, whose
 * [relatedGuestList] holds it.
 */
data class GuestEntity(
    val id: Int,
    val name: String,
    val lastName: String? = null,
    val fullName: String? = null,
    val email: String? = null,
    val status: Int = 0,
    val groupId: Int? = null,
    val parentId: Int? = null,
    val relatedGuestList: List<GuestEntity> = emptyList()
)

/** One event of a guest: its RSVP status there, and its list, menu and table. */
data class GuestEventInfoEntity(
    val eventId: Int,
    val status: Int = 0,
    val listId: Int? = null,
    val menuId: Int? = null,
    val tableId: Int? = null
)

/** A guest as its form shows it, with its events. */
data class GuestInfoEntity(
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
    val eventList: List<GuestEventInfoEntity> = emptyList()
)

/** The guest form: the guest being edited (none for a new one) and the choices its fields offer. */
data class NewGuestFormEntity(
    val guest: GuestInfoEntity? = null,
    val groups: List<GroupEntity> = emptyList(),
    val events: List<GuestFormEventEntity> = emptyList(),
    val genders: List<OptionEntity> = emptyList(),
    val ageRanges: List<OptionEntity> = emptyList(),
    val trackingInfo: JsonElement? = null
) {
    /**
     * One choice of the genders or ageRanges pickers: an id and the name to show.
     */
    data class OptionEntity(val id: Int, val name: String)
    /**
     * A reduced event with only id and title, not the full EventEntity.
     */
    data class GuestFormEventEntity(val id: Int, val title: String)
}

/** Guests who answered the RSVP but are not on the list yet. */
data class PendingGuestEntity(
    val guests: List<PendingGuest> = emptyList(),
    val trackingInfo: JsonElement? = null
) {
    /**
     * Carries a single fullName and an optional email, not the split name fields of GuestEntity.
     */
    data class PendingGuest(val id: Int, val fullName: String, val email: String? = null)
}
