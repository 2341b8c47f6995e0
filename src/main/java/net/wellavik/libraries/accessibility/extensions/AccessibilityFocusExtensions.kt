/*
 * View, Activity and Fragment helpers that change what screen readers say and where their focus
 * sits. They cover announcements, pane titles, importance flags, a class name override, and moving
 * the accessibility focus.
 */
package net.wellavik.libraries.accessibility.extensions

import android.app.Activity
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.fragment.app.Fragment

/** Has accessibility services speak [text] now. */
fun View.announceAccessibilityText(text: String) {
    announceForAccessibility(text)
}

fun Activity.announce(text: String) {
    // Announces through the window's decor view; nothing happens while the activity has no window.
    window?.decorView?.announceForAccessibility(text)
}

/** The title read when this fragment's screen appears. */
fun Fragment.setAccessibilityTitle(title: String) {
    // Does nothing before the fragment's view exists, so it must be called from onViewCreated or
    // later.
    view?.let { ViewCompat.setAccessibilityPaneTitle(it, title) }
}

/** Hidden, this view and its children are left out of what accessibility services read. */
fun View.setAccessibilityHidden(hidden: Boolean) {
    importantForAccessibility = if (hidden) {
        // NO_HIDE_DESCENDANTS also hides the children, even those marked important.
        View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
    } else {
        View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
    }
}

fun View.enableAccessibility() {
    // YES makes the view read even where the system would skip it.
    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
}

/** Back to what the view would be read as by default. */
fun View.restoreAccessibility() {
    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
}

/** Read as a [accessibleClassName] (for example "Button") whatever its class. */
fun View.setAccessibility(accessibleClassName: String) {
    // Replaces any delegate set earlier, such as the one from setAccessibilityInfo, so only the
    // last of the two applies.
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.className = accessibleClassName
        }
    })
}

fun View.clearAccessibilityFocus() {
    // The action only has an effect when this view holds the accessibility focus.
    performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null)
}

/** Moves the accessibility focus to this view, so that it is read from its start. */
fun View.resetAccessibilityFocus() {
    // Clearing first makes the focus action take effect even when the view already holds the
    // focus, so reading starts over.
    clearAccessibilityFocus()
    performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
}
