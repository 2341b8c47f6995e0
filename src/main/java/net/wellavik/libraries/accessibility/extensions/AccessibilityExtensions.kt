/*
 * Context and View helpers built on AccessibilityManager and ViewCompat: one checks for a screen
 * reader, one marks headings, and one attaches a state description that is computed each time the
 * view is read.
 */
package net.wellavik.libraries.accessibility.extensions

import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityManager
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/** True while a screen reader (touch exploration) is on. */
fun Context.isAccessibilityEnabled(): Boolean =
    (getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager)?.isTouchExplorationEnabled == true

/**
 * Lets screen readers jump to this view as a heading; false removes the mark.
 */
fun View.setAccessibilityHeading(isHeading: Boolean = true) {
    ViewCompat.setAccessibilityHeading(this, isHeading)
}

/** [info] is read each time the view is described, so it follows later state changes. */
fun View.setAccessibilityInfo(info: () -> String) {
    // Replaces any delegate set earlier on the view, such as the one from setAccessibility.
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, node: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, node)
            // The state description is read after the view's label.
            node.stateDescription = info()
        }
    })
}
