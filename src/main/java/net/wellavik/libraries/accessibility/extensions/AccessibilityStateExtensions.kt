/*
 * Helpers that hide a busy view's whole subtree from a screen reader, restore it afterwards, and
 * give a view a fixed spoken description.
 */
package net.wellavik.libraries.accessibility.extensions

import android.content.Context
import android.view.View

/** While [busy] (e.g. loading), the view and what it holds are left out of what a screen reader reads. */
fun View.setAccessibilityState(busy: Boolean) {
    // AUTO hands the choice back to the system rather than forcing the view into the tree.
    importantForAccessibility = if (busy) {
        View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
    } else {
        View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
    }
}

/** The view is read as [description]. */
fun View.setAccessibilityDescription(description: String) {
    contentDescription = description
}

/** True while the screen is navigated with a screen reader (touch exploration), not by plain taps. */
fun Context.isNavigationEnabled(): Boolean = isAccessibilityEnabled()
