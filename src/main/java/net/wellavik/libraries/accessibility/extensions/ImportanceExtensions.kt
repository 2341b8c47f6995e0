/*
 * Drops a single view from the accessibility tree without hiding its children.
 */
package net.wellavik.libraries.accessibility.extensions

import android.view.View

/** Leaves the view itself out of what the screen reader reads; its children still count. */
fun View.setNotImportantForAccessibility() {
    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
}
