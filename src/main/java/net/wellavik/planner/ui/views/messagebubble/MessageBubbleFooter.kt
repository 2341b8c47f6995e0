/*
 * Default methods that fill and colour the footer binding an implementer provides.
 */
package net.wellavik.planner.ui.views.messagebubble

import net.wellavik.libraries.android.extensions.setTextColorRes
import net.wellavik.planner.ui.ColorIds
import net.wellavik.planner.ui.databinding.MessageBubbleFooterBinding

/** A message bubble's footer: its sender and date. */
interface MessageBubbleFooter {
    val footerBinding: MessageBubbleFooterBinding

    /** The user's own bubbles have the primary text colour, the others the secondary one. */
    fun setFooterColor(userSender: Boolean) {
        // Sender and date always get the same colour, taken from ColorIds.
        val color = if (userSender) ColorIds.textPrimary else ColorIds.textRead
        footerBinding.sender.setTextColorRes(color)
        footerBinding.date.setTextColorRes(color)
    }

    fun setFooter(sender: String?, date: String) {
        // A null sender is shown as empty text, so a reused view does not keep an earlier sender.
        footerBinding.sender.text = sender.orEmpty()
        footerBinding.date.text = date
    }
}
