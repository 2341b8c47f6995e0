/*
 * Renders one chat message bubble whose look switches between the user's own messages and received
 * ones. The layout is inflated lazily and shared through the binding properties required by the
 * avatar, footer and accessibility interfaces, so all of them work on the same child views.
 * Construction styles the bubble as received. Callers should set onMessageUrlClick before message,
 * because the link handler is captured when the text is set. onActionButtonClick picks its click
 * target from the accessibility navigation state at the moment it is assigned.
 */
package net.wellavik.planner.features.inbox.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import net.wellavik.libraries.accessibility.extensions.isNavigationEnabled
import net.wellavik.libraries.android.classes.helpers.html.HtmlImageGetter
import net.wellavik.libraries.android.extensions.getColorCompat
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setHtml
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.planner.features.inbox.InboxColors
import net.wellavik.planner.features.inbox.InboxDimens
import net.wellavik.planner.features.inbox.databinding.MessageBubbleViewBinding
import net.wellavik.planner.features.inbox.presentation.views.accessibility.MessageBubbleAccessibility
import net.wellavik.planner.ui.databinding.MessageBubbleAvatarBinding
import net.wellavik.planner.ui.databinding.MessageBubbleFooterBinding
import net.wellavik.planner.ui.views.messagebubble.MessageBubbleAvatar
import net.wellavik.planner.ui.views.messagebubble.MessageBubbleFooter

public class MessageBubbleView(
    context: Context,
    attributes: AttributeSet? = null
) : ConstraintLayout(context, attributes), MessageBubbleAvatar, MessageBubbleFooter, MessageBubbleAccessibility {
    override val binding: MessageBubbleViewBinding by lazy {
        MessageBubbleViewBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Both delegate to child bindings of the main layout, so reading either one forces the main
     * inflation first.
     */
    override val avatarBinding: MessageBubbleAvatarBinding by lazy { binding.avatar }
    override val footerBinding: MessageBubbleFooterBinding by lazy { binding.footer }

    override var userOnline: Boolean = false
        set(value) {
            // setOnlineState, from MessageBubbleAvatar, runs before the backing field is updated,
            // so during that call the field still holds the previous value.
            setOnlineState(value)
            field = value
        }

    public var onMessageUrlClick: ((String) -> Unit)? = null

    /**
     * Assigning null only clears the stored field; any click action attached earlier to the bubble
     * or the button stays in place.
     */
    public var onActionButtonClick: (() -> Unit)? = null
        set(value) {
            value?.apply {
                // With accessibility navigation the whole bubble takes the action
                if (binding.root.context?.isNavigationEnabled() == true) {
                    // The navigation check runs once, when the handler is assigned, so enabling or
                    // disabling navigation later does not move the action to the other view.
                    binding.bubble.setClickAction { value() }
                } else binding.actionButton.setClickAction { value() }
            }

            field = value
        }

    /**
     * Setting null hides the button. The getter reads the button's text through toString, so it
     * never returns null even though the type allows it.
     */
    public var action: String?
        get() = binding.actionButton.text.toString()
        set(value) {
            binding.actionButton.text = value
            binding.actionButton.setVisible(value != null)
        }

    public var amountMessage: String
        get() = binding.amountMessage.text.toString()
        set(value) { binding.amountMessage.text = value }

    public var message: String
        get() = binding.message.text.toString()
        set(value) { binding.message.setHtml(value, HtmlImageGetter(binding.message), onMessageUrlClick) }

    init {
        // Every bubble starts in the received style until setUserSender(true) is called.
        setUserSender(false)
    }

    /**
     * Sender bubbles get the sender color and zero elevation, while received ones get the receiver
     * color and the shared card elevation. On sender bubbles the message text uses the receiver
     * bubble color; otherwise it uses primary. The footer is recolored through
     * MessageBubbleFooter.
     */
    public fun setUserSender(userSender: Boolean) {
        binding.bubble.apply {
            setCardBackgroundColor (
                when (userSender) {
                    true -> InboxColors.bubbleSender
                    else -> InboxColors.bubbleReceiver
                }.let { context.getColorCompat(it) }
            )

            elevation = when (userSender) {
                true -> 0.0f
                else -> context.resources.getDimension(InboxDimens.cardElevation)
            }
        }

        binding.message.setTextColor (
            when (userSender) {
                true -> InboxColors.bubbleReceiver
                else -> InboxColors.primary
            }.let { context.getColorCompat(it) }
        )
        setFooterColor(userSender)
    }
}
