/*
 * View and Context extensions for screen readers: detecting touch exploration, announcing, moving
 * accessibility or input focus, and making a view one readable item. The description is either
 * fixed or recomputed by an accessibility delegate each time the node is built. Every lambda form
 * installs a delegate, so only the last one set on a view takes effect.
 */
package net.wellavik.libraries.accessibility.extensions

import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/** True while TalkBack (a spoken-feedback service with touch exploration) is on. */
fun Context.isTalkbackEnabled(): Boolean =
    (getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager)?.let {
        // Both flags must hold; a missing manager leaves null, which the comparison with true
        // turns into false.
        it.isEnabled && it.isTouchExplorationEnabled
    } == true

/** Reads [message] out through the accessibility service. */
fun View.announce(message: String) {
    announceForAccessibility(message)
}

/** Sets the view's content description. */
fun View.desc(description: String) {
    contentDescription = description
}

/** Moves the accessibility focus to this view. */
fun View.requestAccessibilityFocus() {
    performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null)
    // The focused event follows the action so that services also hear of the change.
    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
}

/** Gives this view the input focus. */
fun View.requestInputFocus() {
    // In touch mode requestFocus refuses views that are not focusable in touch mode, so this is
    // set first; it also makes the view focusable.
    isFocusableInTouchMode = true
    requestFocus()
}

/** Takes the input focus off this view. */
fun View.clearInputFocus() {
    clearFocus()
}

/** Makes the view one accessibility item described by [description]. */
fun View.configureAccessibility(description: String) {
    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
    contentDescription = description
}

/** Like [configureAccessibility], with a description read each time the view is described. */
fun View.configureAccessibility(description: () -> String) {
    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
    // A lambda argument picks the delegate-based overload below, not the String one.
    setAccessibilityDescription(description)
}

/** The view's description is read from [description] each time the view is described. */
fun View.setAccessibilityDescription(description: () -> String) {
    // Replaces any earlier delegate; super fills the default node info before the description
    // overrides it.
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, node: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, node)
            node.contentDescription = description()
        }
    })
}

/**
 * Describes the view as one item: [description] as its text and, when given, a state read from
 * [stateDescription] each time the view is described.
 */
fun View.setupAccessibility(description: String? = null, stateDescription: (() -> String)? = null) {
    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
    description?.let { contentDescription = it }
    stateDescription?.let { setAccessibilityInfo(it) }
}
