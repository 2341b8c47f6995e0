/*
 * Accessibility setup for a bottom sheet header, offered as a default method that implementers
 * call on their binding.
 */
package net.wellavik.planner.ui.views.bottomsheetheader

import androidx.core.view.ViewCompat
import net.wellavik.planner.ui.databinding.BottomSheetHeaderBinding

/**
 * Makes a sheet header's title what accessibility services announce: the title becomes a heading
 * and the header's pane title.
 */
interface AccessibilityTitleProvider {
    /**
     * This extension is declared inside the interface, so it can be called only where an
     * implementer is in scope. It does not set the title's text.
     */
    fun BottomSheetHeaderBinding.addAccessibilityTitle(title: String) {
        ViewCompat.setAccessibilityHeading(tvBottomSheetTitle, true)
        ViewCompat.setAccessibilityPaneTitle(root, title)
    }
}
