/*
 * Gates dragging of an AppBarLayout by a flag fixed at construction, so changing the lock needs a
 * new callback.
 */
package net.wellavik.launcher.helpers

import com.google.android.material.appbar.AppBarLayout

/** Lets the user drag the app bar only while its bars are not locked. */
class BarLockCallback(private val enabled: Boolean) : AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout): Boolean = enabled
}
