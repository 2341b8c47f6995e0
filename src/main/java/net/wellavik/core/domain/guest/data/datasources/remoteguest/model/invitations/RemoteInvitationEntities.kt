/*
 * Holds the invitation screen's data. Each template carries a full Invitation, so a template has
 * the same shape as a saved invitation.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations

import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event.RemoteEventEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.vendor.RemoteVendorCategoryEntity

/**
 * invitation and vendorCategory are nullable. The event and template lists default to empty.
 */
data class RemoteInvitationInfoEntity(
    val invitation: Invitation? = null,
    val eventList: List<RemoteEventEntity> = emptyList(),
    val templateList: List<RemoteInvitationTemplateEntity> = emptyList(),
    val vendorCategory: RemoteVendorCategoryEntity? = null
) {
    /**
     * weddingInfo is required, while coverUrl and eventId are optional.
     */
    data class Invitation(
        val title: String,
        val message: String,
        val coverUrl: String? = null,
        val eventId: Int? = null,
        val weddingInfo: WeddingInfo
    )

    /**
     * location defaults to "". date, vendorId and website may be null.
     */
    data class WeddingInfo(
        val userName: String,
        val partnerName: String,
        val location: String = "",
        val vendorId: Int? = null,
        val date: Long? = null,
        val website: RemoteWeddingWebsiteEntity? = null
    )
}

/**
 * A named template, built around the same Invitation type.
 */
data class RemoteInvitationTemplateEntity(val id: Int, val name: String, val invitation: RemoteInvitationInfoEntity.Invitation)

/**
 * weddingDate and userName are required. url and couplePath may be null.
 */
data class RemoteWeddingWebsiteEntity(
    val userName: String,
    val partnerName: String? = null,
    val weddingDate: Long,
    val couplePath: String? = null,
    val url: String? = null
)
