/*
 * Stops any nested scroll before calling scrollTo, so a nested-scrolling parent sees the scroll
 * end before the jump to 0,0.
 */
package net.wellavik.planner.android.extensions

import android.view.View
import androidx.core.view.ViewCompat

/** Ends any nested scroll the view had started and puts it back at its top. */
fun View.resetNestedScroll() {
    ViewCompat.stopNestedScroll(this)
    scrollTo(0, 0)
}
