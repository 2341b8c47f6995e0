/*
 * Computes a keyboard offset from the root view and pushes it to the listener, once at
 * construction and again on every layout change of the root view. The layout listener is
 * registered in init and removed in detach(). detach() also clears both references, so any later
 * applyOffset() call notifies nobody.
 */
package net.wellavik.launcher.utils

import android.view.View
import net.wellavik.planner.android.utils.PlannerUtils
import net.mariages.launcher.R

class BarsOffsetAdjuster(
    private var listener: OffsetListener?,
    private val keyboardUtils: PlannerUtils
) {
    interface OffsetListener {
        fun isBarsVisible(): Boolean
        fun onKeyboardOffset(offset: Int)
    }

    /**
     * Nullable so that detach() can drop it.
     */
    private var layoutChangeListener: View.OnLayoutChangeListener? =
        View.OnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            onLayoutChange(
                view,
                left,
                top,
                right,
                bottom,
                oldLeft,
                oldTop,
                oldRight,
                oldBottom
            )
        }

    init {
        applyOffset()
        layoutChangeListener?.let {
            RootViewProvider.rootView()?.addOnLayoutChangeListener(it)
        }
    }

    private fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        applyOffset()
    }

    fun detach() {
        RootViewProvider.rootView()?.removeOnLayoutChangeListener(layoutChangeListener)
        listener = null
        layoutChangeListener = null
    }

    // Keyboard height, less the bars height while the bars are shown
    fun applyOffset() {
        val rootView = RootViewProvider.rootView()
        var offset = keyboardUtils.keyboardHeight(rootView)

        if (listener?.isBarsVisible() == true) {
            // getDimension returns pixels as a float and toInt truncates. For example, a keyboard
            // height of 800 and a bars height of 56.0 give an offset of 744. With no root view,
            // nothing is subtracted.
            offset -= rootView?.context?.resources?.getDimension(R.dimen.bars_height)?.toInt() ?: 0
        }

        listener?.onKeyboardOffset(offset)
    }
}
