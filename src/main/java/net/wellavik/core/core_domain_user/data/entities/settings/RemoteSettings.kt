/*
 * Holds an email, linked accounts and two message-permission values, each nullable and null by
 * default.
 */
package net.wellavik.core.core_domain_user.data.entities.settings

class RemoteSettingsEntity(
    val email: String? = null,
    val linkedAccounts: ArrayList<RemoteAccounts>? = null,
    val canReceiveMassiveWallMessages: Boolean? = null,
    val canReceiveMessageFromPublicCommunity: Int? = null
)
