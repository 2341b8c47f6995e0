/*
 * Write payloads for the guest repositories. They are plain data classes with no checks of their
 * own. Ids are Ints, nullable where a value may be left unset, and dates are Long values.
 */
package net.wellavik.core.domain.guest.domain.entities.inputs

import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestEventInfoEntity

/** A guest to add or save; [parentId] makes it a related guest of that guest. */
data class GuestInfoInput(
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

/**
 * guestNumber is required here, while GuestLayerInfoEntity.guestNumber may be null.
 */
data class GuestLayerInfoInput(val guestNumber: Int)

/**
 * Taken by GuestRepository.importGuests; eventId defaults to null.
 */
data class ImportGuestInput(val guests: List<ContactInfo>, val eventId: Int? = null) {
    /**
     * email and phone are non-null and default to an empty string, unlike the nullable fields of
     * GuestInfoInput.
     */
    data class ContactInfo(val name: String, val email: String = "", val phone: String = "")
}

/** An online invitation to send to [guestIdList]. */
data class InvitationInfoInput(
    val title: String,
    val message: String,
    val coverUrl: String?,
    val userName: String,
    val partnerName: String,
    val eventId: Int?,
    val date: Long?,
    val location: String,
    val vendorId: Int?,
    val includeWeddingWebsite: Boolean,
    val includeRsvp: Boolean,
    val guestIdList: List<Int>
)

/** An RSVP request message to send to [guestIdList]. */
data class InvitationMessageInput(val message: String, val guestIdList: List<Int>, val eventId: Int? = null)

/**
 * InvitationInfoInput without the two include flags and guestIdList; taken by
 * createInvitationTemplate and saveInvitationTemplate.
 */
data class InvitationTemplateInput(
    val title: String,
    val message: String,
    val coverUrl: String?,
    val userName: String,
    val partnerName: String,
    val eventId: Int?,
    val date: Long?,
    val location: String,
    val vendorId: Int?
)

/**
 * Taken by createWeddingWebsite; weddingDate is a required Long.
 */
data class WebsiteInfoInput(
    val userName: String,
    val partnerName: String,
    val weddingDate: Long,
    val websiteDomain: String
)
