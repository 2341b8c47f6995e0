package net.wellavik.libraries.lib_design_system.extension

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * A BottomSheet callback that handles BottomSheet state changes
 * and slide events.
 *
 * @param onExpanded Action to perform when the BottomSheet is in an expanded state.
 * @param onCollapsed Action to perform when the BottomSheet is in a collapsed state.
 * @param onHidden Action to perform when the BottomSheet is hidden.
 * @param onSlide Action to perform when the BottomSheet slides.
 */
class BottomSheetCallback(
    private val onExpanded: (() -> Unit)?,
    private val onCollapsed: (() -> Unit)?,
    private val onHidden: (() -> Unit)?,
    private val onSlide: ((Float) -> Unit)?
) : BottomSheetBehavior.BottomSheetCallback() {

    /**
     * Callback invoked when the BottomSheet is scrolled.
     *
     * @param bottomSheet The BottomSheet view.
     * @param slideOffset The slide offset value.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // A null action makes slide events a no-op; the offset is passed on unchanged.
        onSlide?.invoke(slideOffset)
    }
    /**
     * Callback invoked when the BottomSheet changes its state.
     *
     * @param bottomSheet The BottomSheet view.
     * @param newState The new state of the BottomSheet.
     */
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Only expanded, collapsed and hidden are handled; all other states, such as dragging or
        // settling, are ignored.
        when (newState) {
            BottomSheetBehavior.STATE_EXPANDED -> onExpanded?.invoke()

            BottomSheetBehavior.STATE_COLLAPSED -> onCollapsed?.invoke()

            BottomSheetBehavior.STATE_HIDDEN -> onHidden?.invoke()
        }
    }
}
