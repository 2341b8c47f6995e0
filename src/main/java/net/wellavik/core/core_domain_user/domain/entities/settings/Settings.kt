/*
 * Matches RemoteSettingsEntity but lists Account items instead of RemoteAccounts, and every field
 * defaults to null.
 */
package net.wellavik.core.core_domain_user.domain.entities.settings

class SettingsEntity(
    val email: String? = null,
    val linkedAccounts: ArrayList<Account>? = null,
    val canReceiveMassiveWallMessages: Boolean? = null,
    val canReceiveMessageFromPublicCommunity: Int? = null,
)
