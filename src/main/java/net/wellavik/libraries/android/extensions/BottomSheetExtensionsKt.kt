/*
 * Applies BottomSheetBehavior settings to a BottomSheetDialogFragment's sheet once a given view
 * has been laid out. prepareBottomSheet registers a one-shot global layout listener on targetView,
 * and on the first layout pass it calls applyBottomSheetSettings. That function looks up the
 * design_bottom_sheet frame in the fragment's dialog and sets the state, peek height, hideability
 * and skip-collapsed flag on its behavior. It then attaches a BottomSheetStateListener that
 * forwards collapse and hide events to the optional callbacks. If the dialog is not a
 * BottomSheetDialog or the frame is not found, nothing is changed.
 */
package net.wellavik.libraries.android.extensions

import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * targetView must be in a hierarchy that gets laid out, or the listener never fires. The dialog is
 * looked up when the layout happens, not when this function is called.
 */
fun BottomSheetDialogFragment.prepareBottomSheet(
    targetView: View,
    state: Int = BottomSheetBehavior.STATE_EXPANDED,
    peekHeight: Int = 0,
    isHideable: Boolean = true,
    skipCollapsed: Boolean = true,
    onCollapsed: (() -> Unit)? = null,
    onHidden: (() -> Unit)? = null
) {
    // The sheet view exists only after layout. This listener removes itself on the first layout
    // pass, so the settings and the state callback are applied once.
    targetView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            targetView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            applyBottomSheetSettings(
                state, peekHeight, isHideable, skipCollapsed, onCollapsed, onHidden
            )
        }
    })
}

/**
 * Runs only after layout. The dialog and its sheet frame are resolved at this point, and both safe
 * casts make a missing or different dialog a silent no-op.
 */
private fun BottomSheetDialogFragment.applyBottomSheetSettings(
    state: Int,
    peekHeight: Int,
    isHideable: Boolean,
    skipCollapsed: Boolean,
    onCollapsed: (() -> Unit)?,
    onHidden: (() -> Unit)?
) {
    ((dialog as? BottomSheetDialog)?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as? FrameLayout)
        ?.let { sheet ->
            BottomSheetBehavior.from(sheet).apply {
                this.state = state
                setPeekHeight(peekHeight)
                this.isHideable = isHideable
                this.skipCollapsed = skipCollapsed
                // Each call adds another callback, so calling prepareBottomSheet twice on the same
                // sheet invokes the callbacks twice per state change.
                addBottomSheetCallback(BottomSheetStateListener(onCollapsed, onHidden))
            }
        }
}
