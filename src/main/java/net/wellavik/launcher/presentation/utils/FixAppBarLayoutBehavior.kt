/*
 * Extends the app bar's coordinator behaviour so that a fling that moves the app bar stops as soon
 * as the bar reaches either end. Both nested-scroll callbacks first let the base class move the
 * bar, then check the resulting offset.
 */
package net.wellavik.launcher.presentation.utils

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.appbar.AppBarLayout

/**
 * Stops non-touch (fling) nested scrolling once the app bar is fully expanded or fully collapsed.
 */
class FixAppBarLayoutBehavior : AppBarLayout.Behavior() {
    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        stopStuckNestedScroll(dy, child, target, type)
    }

    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int, consumed: IntArray) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed)
        // Checks the part of the scroll that the scrolling view could not consume.
        stopStuckNestedScroll(dyUnconsumed, child, target, type)
    }

    private fun stopStuckNestedScroll(dy: Int, child: AppBarLayout, target: View, type: Int) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            val currentOffset = topAndBottomOffset
            // An offset of 0 means fully expanded and -totalScrollRange means fully collapsed. For
            // example, with a range of 200, a fling with dy > 0 is stopped at -200, and one with
            // dy < 0 is stopped at 0.
            if (dy < 0 && currentOffset == 0 || dy > 0 && currentOffset == -child.totalScrollRange) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH)
            }
        }
    }
}
