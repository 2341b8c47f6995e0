/*
 * Header that shows a pluralised message count and a "new message" action. The action's
 * visibility, colour and clickability follow ActionState. Each state change re-applies the views,
 * adding or removing the click listener. The count is clamped at zero, and the counter is shown
 * only when there are messages.
 */
package net.wellavik.planner.features.inbox.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.max
import net.wellavik.libraries.android.extensions.getColorCompat
import net.wellavik.libraries.android.extensions.hide
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setTextColorRes
import net.wellavik.libraries.android.extensions.setVisibleOrInvisible
import net.wellavik.libraries.android.extensions.show
import net.wellavik.planner.features.inbox.R
import net.wellavik.planner.features.inbox.databinding.MessageHeaderBinding

internal class InboxMessageHeaderView constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * Inflated eagerly, so the init block and any setter can use the binding straight away.
     */
    private val viewBinding = MessageHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    enum class ActionState {
        ENABLED, DISABLED, HIDDEN
    }

    /**
     * Kotlin does not run a property setter for its initial value, so this binds the click for the
     * default ENABLED state. Text and icon colours stay as the layout defines them until
     * actionState is assigned.
     */
    init {
        viewBinding.tvNewMessage.setClickAction { onNewMessageClick?.invoke() }
    }

    /**
     * Every assignment re-applies the views, even when the value is unchanged.
     */
    var actionState: ActionState = ActionState.ENABLED
        set(value) {
            field = value
            when (value) {
                ActionState.ENABLED -> enableAction()
                ActionState.DISABLED -> disableAction()
                ActionState.HIDDEN -> hideAction()
            }
        }

    var onNewMessageClick: (() -> Unit)? = null

    var numMessages: Int = 0
        set(value) {
            field = value
            // Negative values are treated as zero for both text and visibility, while the field
            // keeps the raw value. For example, -3 gives the zero-quantity string and leaves the
            // counter not visible.
            val count = max(value, 0)
            viewBinding.tvMessagesCounter.text = context.resources.getQuantityString(
                R.plurals.inbox_messages_count,
                count,
                count
            )
            viewBinding.tvMessagesCounter.setVisibleOrInvisible(count > 0)
        }

    private fun hideAction() {
        viewBinding.run {
            tvNewMessage.hide()
            // Removing the listener keeps the hidden action from firing if it is shown again
            // through another path.
            tvNewMessage.setOnClickListener(null)

            ivNewMessage.hide()
        }
    }

    /**
     * Keeps the action visible but removes its listener and tints text and icon with the disabled
     * colour.
     */
    private fun disableAction() {
        viewBinding.run {
            tvNewMessage.show()
            tvNewMessage.setOnClickListener(null)
            tvNewMessage.setTextColorRes(R.color.inbox_action_disabled)

            ivNewMessage.show()
            ivNewMessage.setColorFilter(
                ivNewMessage.context.getColorCompat(
                    R.color.inbox_action_disabled
                )
            )
        }
    }

    private fun enableAction() {
        viewBinding.run {
            tvNewMessage.show()
            // The listener is re-attached here because the DISABLED and HIDDEN states clear it.
            tvNewMessage.setClickAction { onNewMessageClick?.invoke() }
            tvNewMessage.setTextColorRes(R.color.inbox_action_enabled)

            ivNewMessage.show()
            ivNewMessage.setColorFilter(
                ivNewMessage.context.getColorCompat(
                    R.color.inbox_action_enabled
                )
            )
        }
    }
}
