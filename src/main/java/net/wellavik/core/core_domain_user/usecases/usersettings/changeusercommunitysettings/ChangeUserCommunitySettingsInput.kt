/*
 * Holds the community message flags passed to the community settings use case; each flag defaults
 * to null when omitted.
 */
package net.wellavik.core.core_domain_user.usecases.usersettings.changeusercommunitysettings

import androidx.annotation.Keep

@Keep
class ChangeUserCommunitySettingsInput (
    val communityMessages: CommunityMessages = CommunityMessages()
) {
    @Keep
    class CommunityMessages (
        val canReceiveMassiveWallMessages: Boolean? = null,
        val canReceiveMessagesFromPublicCommunity: Boolean? = null
    )
}
