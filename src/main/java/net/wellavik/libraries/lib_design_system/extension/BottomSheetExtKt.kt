package net.wellavik.libraries.lib_design_system.extension

import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Configures a BottomSheet dialog with specified parameters.
 *
 * @param view The view whose global layout triggers the configuration.
 * @param state The initial state of the BottomSheet. Default: BottomSheetBehavior.STATE_EXPANDED.
 * @param peekHeight The height of the BottomSheet when in a collapsed state. Default: 0.
 * @param hideable Whether the BottomSheet can be hidden. Default: true.
 * @param fitToContents Whether the BottomSheet should fit its content initially. Default: true.
 * @param onExpanded Action to perform when the BottomSheet is in an expanded state. Default: null.
 * @param onCollapsed Action to perform when the BottomSheet is in a collapsed state. Default: null.
 * @param onHidden Action to perform when the BottomSheet is hidden. Default: null.
 * @param onSlide Action to perform when the BottomSheet slides. Default: null.
 */
fun com.google.android.material.bottomsheet.BottomSheetDialogFragment.prepareBottomSheet(
        view: View,
    state: Int = BottomSheetBehavior.STATE_EXPANDED,
    peekHeight: Int = 0,
    hideable: Boolean = true,
    fitToContents: Boolean = true,
    onExpanded: (() -> Unit)? = null,
    onCollapsed: (() -> Unit)? = null,
    onHidden: (() -> Unit)? = null,
    onSlide: ((Float) -> Unit)? = null
) {
    // The listener removes itself on the first global layout pass, so the configuration is
    // applied only once.
    view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // Arguments pass through unchanged. If any lookup in the chain yields null, that pass
            // changes nothing and registers no callback.
            applyBottomSheetConfig(state, peekHeight, hideable, fitToContents, onExpanded, onCollapsed, onHidden, onSlide)
        }
    })
}
/**
 * Applies the specified BottomSheet configuration.
 *
 * @param state The state of the BottomSheet.
 * @param peekHeight The height of the BottomSheet when in a collapsed state.
 * @param hideable Whether the BottomSheet can be hidden.
 * @param fitToContents Whether the BottomSheet should fit its content initially.
 * @param onExpanded Action to perform when the BottomSheet is in an expanded state.
 * @param onCollapsed Action to perform when the BottomSheet is in a collapsed state.
 * @param onHidden Action to perform when the BottomSheet is hidden.
 * @param onSlide Action to perform when the BottomSheet slides.
 */
internal fun com.google.android.material.bottomsheet.BottomSheetDialogFragment.applyBottomSheetConfig(
state: Int,
peekHeight: Int,
hideable: Boolean,
fitToContents: Boolean,
onExpanded: (() -> Unit)?,
onCollapsed: (() -> Unit)?,
onHidden: (() -> Unit)?,
onSlide: ((Float) -> Unit)?
) {
    (this.dialog as? com.google.android.material.bottomsheet.BottomSheetDialog)
            ?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            ?.let { it as? FrameLayout }
            ?.let { BottomSheetBehavior.from(it) }
            ?.apply {
                // The values are applied in parameter order, and the callback is added last.
                this.setState(state)
                this.setPeekHeight(peekHeight)
                this.setHideable(hideable)
                this.setFitToContents(fitToContents)
                // Each call adds a new BottomSheetCallback instance.
                this.addBottomSheetCallback(
                        BottomSheetCallback(onExpanded, onCollapsed, onHidden, onSlide)
                )
            }
}
