/*
 * Default methods that fill the avatar binding an implementer provides.
 */
package net.wellavik.planner.ui.views.messagebubble

import net.wellavik.libraries.android.extensions.setVisibleOrInvisible
import net.wellavik.planner.ui.databinding.MessageBubbleAvatarBinding

/** A message bubble's sender avatar, marked while the sender is online. */
interface MessageBubbleAvatar {
    val avatarBinding: MessageBubbleAvatarBinding
    var userOnline: Boolean

    fun setOnlineState(online: Boolean) {
        avatarBinding.onlineIcon.setVisibleOrInvisible(online)
    }

    /** The sender's initial stands for them; the user's own bubbles show no avatar. */
    fun setAvatar(senderName: String?, userSender: Boolean) {
        // Only the first character is used, so "Xy" gives "X". An empty name gives an empty letter
        // and a null name a null one.
        avatarBinding.avatarView.letter = senderName?.take(1)
        avatarBinding.root.setVisibleOrInvisible(!userSender)
    }
}
