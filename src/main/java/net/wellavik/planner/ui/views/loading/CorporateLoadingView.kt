/*
 * A white frame with a centred ProgressBar, laid over content while it loads.
 */
package net.wellavik.planner.ui.views.loading

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

/** A loading screen: a spinner in the middle of a plain background that covers what is under it. */
class CorporateLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    init {
        setBackgroundColor(Color.WHITE)
        // Being clickable, it takes the touches, so the views underneath can't be tapped while it
        // shows.
        isClickable = true
        addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
