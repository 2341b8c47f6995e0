/*
 * Lets a view that owns a binding ask accessibility services to read its root again after a
 * change.
 */
package net.wellavik.planner.multi.onboarding.presentation.views.accessibility

import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.viewbinding.ViewBinding

/** A form whose content accessibility services are told to read again once it changes. */
interface AccessibilityAware {
    val viewBinding: ViewBinding

    fun refreshAccessibility(binding: ViewBinding) {
        binding.root.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        // Sent after re-enabling the root so that the new content is announced.
        binding.root.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
    }
}
