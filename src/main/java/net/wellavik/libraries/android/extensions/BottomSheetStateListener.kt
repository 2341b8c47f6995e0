/*
 * Turns BottomSheetBehavior state changes into two optional callbacks. STATE_COLLAPSED invokes
 * onCollapsed and STATE_HIDDEN invokes onHidden. All other states and every slide event are
 * ignored.
 */
package net.wellavik.libraries.android.extensions

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class BottomSheetStateListener(
    private val onCollapsed: (() -> Unit)?,
    private val onHidden: (() -> Unit)?
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_COLLAPSED -> onCollapsed?.invoke()
            BottomSheetBehavior.STATE_HIDDEN -> onHidden?.invoke()
        }
    }
}
