/*
 * View extensions that give a screen reader a label: one recomputed through a delegate each time
 * the node is built, one fixed and announced once, and one kept equal to a TextView's shown text.
 */
package net.wellavik.libraries.accessibility.extensions

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/** [label] is read each time the view is described, so it follows the view's later state. */
fun View.setAccessibleLabel(label: () -> String) {
    // Replaces any accessibility delegate already on the view, so the last call here or to the
    // lambda form of setAccessibilityDescription wins.
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, node: AccessibilityNodeInfoCompat) {
            // Super fills the default node info first, and the label then overrides it.
            super.onInitializeAccessibilityNodeInfo(host, node)
            node.contentDescription = label()
        }
    })
}

/** Describes the view and has a screen reader announce the description. */
fun View.setAccessibleDescription(description: String) {
    contentDescription = description
    announceForAccessibility(description)
}

/** Shows [text] and has a screen reader read it the same. */
fun android.widget.TextView.setAccessibilityText(text: String) {
    this.text = text
    // Only this call keeps the two equal; text set any other way leaves the old description.
    contentDescription = text
}
