/*
 * Holds two nullable Boolean message flags, each null unless given.
 */
package net.wellavik.core.core_domain_user.domain.entities.settings

class CommunitySettings(
    val canReceiveMassiveWallMessages: Boolean? = null,
    val canReceiveMessagesFromPublicCommunity: Boolean? = null
)
