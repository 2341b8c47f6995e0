/*
 * Builds a card holding one row: a title that takes the spare width and a switch. Tapping anywhere
 * on the card flips the switch, and every change of it reaches onCheckedChanged, whether it comes
 * from a tap or from setting cardChecked.
 */
package net.wellavik.planner.ui.views.switchcard

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.card.MaterialCardView

/**
 * A card with a [title] and a switch; [cardChecked] is the switch's state and
 * [onCheckedChanged] hears every change of it.
 */
class SwitchCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : MaterialCardView(context, attrs) {

    private val titleView = TextView(context)
    private val switchView = SwitchCompat(context)

    var onCheckedChanged: ((Boolean) -> Unit)? = null

    var title: String?
        get() = titleView.text?.toString()
        set(value) {
            titleView.text = value
        }

    var cardChecked: Boolean
        get() = switchView.isChecked
        set(value) {
            switchView.isChecked = value
        }

    init {
        val padding = (16 * resources.displayMetrics.density).toInt()
        addView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding, padding, padding)
            // A width of 0 with weight 1 makes the title fill whatever the switch leaves, which
            // keeps the switch at the row's end.
            addView(titleView, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(switchView)
        })
        // The switch's own listener is the single path to onCheckedChanged, so a change made in
        // code through cardChecked is reported as well.
        switchView.setOnCheckedChangeListener { _, isChecked -> onCheckedChanged?.invoke(isChecked) }
        setOnClickListener { cardChecked = !cardChecked }
    }
}
