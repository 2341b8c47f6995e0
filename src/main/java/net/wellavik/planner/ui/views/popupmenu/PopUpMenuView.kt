/*
 * A horizontal LinearLayout that setItems rebuilds from a list of options, with one TextView per
 * option.
 */
package net.wellavik.planner.ui.views.popupmenu

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.planner.ui.views.popupmenu.model.PopUpMenuItem

/** A bar of options side by side, each an icon over its label; a tap runs the option's action. */
class PopUpMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
    }

    /** The options shown, in order, replacing the earlier ones. */
    fun setItems(items: List<PopUpMenuItem>) {
        // Clearing first means repeated calls replace the options instead of stacking them.
        removeAllViews()
        items.forEach { item ->
            val option = TextView(context).apply {
                text = item.title
                contentDescription = item.contentDescription
                gravity = Gravity.CENTER
                // The arguments are left, top, right and bottom, so the icon sits above the label.
                // A 0 means no drawable on that side.
                setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0)
                setClickAction { item.onClick() }
            }
            // Width 0 with weight 1 splits the bar evenly, so four options each take a quarter.
            addView(option, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
