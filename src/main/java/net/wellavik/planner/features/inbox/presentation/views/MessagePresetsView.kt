/*
 * Shows two preset reply buttons. Tapping one hides that button and hands its preset message text
 * to the matching callback. Click actions and content descriptions are set up once at
 * construction, which forces the layout to inflate then.
 */
package net.wellavik.planner.features.inbox.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import net.wellavik.libraries.android.extensions.hide
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.planner.features.inbox.databinding.MessagePresetsViewBinding
import net.wellavik.planner.ui.StringIds

public class MessagePresetsView(
    context: Context,
    attributes: AttributeSet?
) : ConstraintLayout(context, attributes) {
    /**
     * The three-argument inflate with true attaches the inflated layout to this view.
     */
    private val viewBinding by lazy { MessagePresetsViewBinding.inflate(LayoutInflater.from(context), this, true) }

    public var onNotReadyYetClick: ((String) -> Unit)? = null
    public var onNotInterestedClick: ((String) -> Unit)? = null

    init {
        viewBinding.notReadyYet.apply {
            // The callback is read at click time, so it may be assigned after construction. If it
            // is null, the button still hides and the message goes nowhere.
            setClickAction { hide(); onNotReadyYetClick?.invoke(context.getString(StringIds.presetNotReadyMessage)) }
            // The label is formatted with the button's text as it is at this point; later text
            // changes do not update the description.
            contentDescription = resources.getString(StringIds.presetAccessibilityLabel, text)
        }

        viewBinding.notInterested.apply {
            setClickAction { hide(); onNotInterestedClick?.invoke(context.getString(StringIds.presetNotInterestedMessage)) }
            contentDescription = resources.getString(StringIds.presetAccessibilityLabel, text)
        }
    }
}
