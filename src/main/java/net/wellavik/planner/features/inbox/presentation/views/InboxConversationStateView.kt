/*
 * Shows a conversation's booking choice as one of two panels. With no choice recorded (null), a
 * panel offers "mark as booked" and "not a good fit" actions. Otherwise a single selected row
 * shows booked or not-booked text and icon. Clicks go to nullable callbacks set by the owner, and
 * setMarkAsBooked decides which panel is visible.
 */
package net.wellavik.planner.features.inbox.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.planner.features.inbox.R
import net.wellavik.planner.features.inbox.databinding.ConversationStateBinding
import net.wellavik.planner.features.inbox.presentation.views.accessibility.ConversationStateAccessibility

internal class InboxConversationStateView constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs), ConversationStateAccessibility {

    /**
     * Although lazy, this binding is inflated during construction, because the init block calls
     * bindActions, which reads it.
     */
    private val binding: ConversationStateBinding by lazy {
        ConversationStateBinding.inflate(LayoutInflater.from(context), this, true)
    }

    init {
        bindActions()
    }

    var onMarkAsBookedClick: (() -> Unit)? = null

    var onNotAGoodFitClick: (() -> Unit)? = null

    var onOptionClicked: (() -> Unit)? = null

    private fun bindActions() {

        // Each click lambda reads its callback when tapped, not when bound. A callback assigned
        // after construction therefore still takes effect.
        binding.selectedState.root.setClickAction { onOptionClicked?.invoke() }

        binding.notSelectedState.markAsBooked.setClickAction { onMarkAsBookedClick?.invoke() }
        binding.notSelectedState.notAGoodFit.setClickAction { onNotAGoodFitClick?.invoke() }
    }

    /**
     * null shows the actions panel. false shows the selected row with the "mark as booked" text
     * and the not-booked icon. true shows the "marked as booked" text and the booked icon.
     */
    fun setMarkAsBooked(markedAsBooked: Boolean?) {
        if (markedAsBooked == true) {
            binding.selectedState.state.text = context.getString(R.string.inbox_marked_as_booked)
            binding.selectedState.icon.setImageResource(R.drawable.ic_booked)
        } else {
            binding.selectedState.state.text = context.getString(R.string.inbox_mark_as_booked)
            binding.selectedState.icon.setImageResource(R.drawable.ic_not_booked)
        }

        binding.notSelectedState.root.setVisible(markedAsBooked == null)
        binding.selectedState.root.setVisible(markedAsBooked != null)

        // Only true reports the accessible state as set; null and false both pass false.
        binding.selectedState.state.setAccessibleState(markedAsBooked == true)
    }
}
