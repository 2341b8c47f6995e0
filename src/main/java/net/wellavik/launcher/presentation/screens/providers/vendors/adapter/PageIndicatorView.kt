/*
 * Draws a centred row of white 6 dp round dots with 2 dp on each side, rebuilt whenever count
 * changes, and marks one dot by opacity. Because each setter reapplies the opacities, count and
 * selection can be set in either order.
 */
package net.wellavik.launcher.presentation.screens.providers.vendors.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import net.wellavik.libraries.android.extensions.dpToPx

/** One dot per page of a photo pager ([count]); the dot of the page shown ([selection]) is opaque. */
class PageIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    var count: Int = 0
        set(value) {
            field = value
            removeAllViews()
            repeat(value) {
                addView(View(context).apply {
                    background = GradientDrawable().apply {
                        shape = GradientDrawable.OVAL
                        setColor(0xFFFFFFFF.toInt())
                    }
                }, LayoutParams(dpToPx(6f), dpToPx(6f)).apply { setMargins(dpToPx(2f), 0, dpToPx(2f), 0) })
            }
            // Reapplies the current selection so the new dots get their opacity.
            selection = selection
        }

    var selection: Int = 0
        set(value) {
            field = value
            // The chosen dot gets opacity 1 and the rest 0.5. Count 3 with selection 1 gives 0.5,
            // 1, 0.5, and a selection outside the range leaves every dot at 0.5.
            for (i in 0 until childCount) getChildAt(i).alpha = if (i == value) 1f else 0.5f
        }
}
