/*
 * Holds what is sent to the backend: a guest, a batch of contacts to import, an invitation, a
 * message to guests, an invitation template and the wedding website details.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs

import com.google.gson.Gson

/**
 * The guest as the backend takes it: the guest's events go out as one JSON string, [eventsInfo]
 * (see [getConvertToJsonRaw]).
 */
data class RemoteGuestInfoInput(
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
    var eventsInfo: String? = null
) {
    /**
     * Serialises the list with Gson, turning null into an empty list first, so a null input gives
     * "[]". The result is only returned; the caller must still assign it to eventsInfo.
     */
    fun getConvertToJsonRaw(eventList: List<Any>?): String = Gson().toJson(eventList.orEmpty())
}

/**
 * eventId is optional.
 */
data class RemoteImportGuestInput(val guests: List<Contact>, val eventId: Int? = null) {
    /**
     * email and phone default to "" rather than null.
     */
    data class Contact(val name: String, val email: String = "", val phone: String = "")
}

/**
 * Carries the template's fields plus the website and RSVP flags and the ids of the guests to send
 * to.
 */
data class RemoteInvitationInfoInput(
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

/**
 * Sends message to the listed guest ids. eventId is optional.
 */
data class RemoteInvitationMessageInput(val message: String, val guestIdList: List<Int>, val eventId: Int? = null)

/**
 * The same fields as the invitation info, without the flags and guest ids.
 */
data class RemoteInvitationTemplateInput(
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
 * weddingDate is a required Long here, while the template's date is nullable.
 */
data class RemoteWebsiteInfoInput(
    val userName: String,
    val partnerName: String,
    val weddingDate: Long,
    val websiteDomain: String
)
