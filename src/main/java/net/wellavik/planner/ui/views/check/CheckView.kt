/*
 * Keeps its own checked flag and mirrors it into isSelected and the icon, so drawables that depend
 * on state agree with isChecked.
 */
package net.wellavik.planner.ui.views.check

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import net.wellavik.planner.ui.IconResources

/**
 * A check box drawn as an icon. [setChecked] swaps the icon, with a short pop when animated;
 * onAnimationEnd runs once the pop ends, or at once when not animated.
 */
open class CheckView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var checked = false

    init {
        // Matches the initial unchecked state before any call to setChecked.
        setImageResource(IconResources.uncheckedIcon)
    }

    fun isChecked(): Boolean = checked

    fun setChecked(isChecked: Boolean, animate: Boolean = true, onAnimationEnd: (() -> Unit)? = null) {
        checked = isChecked
        isSelected = isChecked
        setImageResource(if (isChecked) IconResources.checkedIcon else IconResources.uncheckedIcon)
        if (animate) {
            // Two chained 100 ms steps grow the view to 1.2 times its size and then back to 1, so
            // the pop lasts 200 ms before onAnimationEnd runs.
            animate().scaleX(POP_SCALE).scaleY(POP_SCALE).setDuration(POP_MILLIS).withEndAction {
                animate().scaleX(1f).scaleY(1f).setDuration(POP_MILLIS).withEndAction { onAnimationEnd?.invoke() }
            }
        } else {
            onAnimationEnd?.invoke()
        }
    }

    private companion object {
        const val POP_SCALE = 1.2f
        const val POP_MILLIS = 100L
    }
}
