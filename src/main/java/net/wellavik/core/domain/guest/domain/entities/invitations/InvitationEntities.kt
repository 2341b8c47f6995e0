/*
 * Read models of the online-invitation editor, returned by getInvitationInfo. InvitationInfoEntity
 * nests an optional Invitation, which nests its WeddingInfo, which may nest a
 * WeddingWebsiteEntity. Templates reuse the same Invitation type.
 */
package net.wellavik.core.domain.guest.domain.entities.invitations

import net.wellavik.core.domain.guest.domain.entities.event.EventEntity

/** The online-invitation editor: the current invitation, the events, the saved templates. */
data class InvitationInfoEntity(
    val invitation: Invitation? = null,
    val eventList: List<EventEntity> = emptyList(),
    val templateList: List<InvitationTemplateEntity> = emptyList(),
    val vendorCategory: VendorCategory? = null
) {
    data class Invitation(
        val title: String,
        val message: String,
        val coverUrl: String? = null,
        val eventId: Int? = null,
        val weddingInfo: WeddingInfo
    )

    /**
     * website has the same type that GuestRsvpRepository.createWeddingWebsite returns.
     */
    data class WeddingInfo(
        val userName: String,
        val partnerName: String,
        val location: String = "",
        val vendorId: Int? = null,
        val date: Long? = null,
        val website: WeddingWebsiteEntity? = null
    )

    data class VendorCategory(val id: Int? = null, val title: String? = null)
}

/**
 * Wraps a saved Invitation with its own id and name; createInvitationTemplate and
 * saveInvitationTemplate both return it.
 */
data class InvitationTemplateEntity(val id: Int, val name: String, val invitation: InvitationInfoEntity.Invitation)

/** The couple's wedding website. */
data class WeddingWebsiteEntity(
    val userName: String,
    val partnerName: String? = null,
    val weddingDate: Long,
    val couplePath: String? = null,
    val url: String? = null
)
