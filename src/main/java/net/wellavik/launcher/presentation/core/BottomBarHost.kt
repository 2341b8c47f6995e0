/*
 * Lets screens get the host activity's bottom bar, or null.
 */
package net.wellavik.launcher.presentation.core

import android.view.View

/** An activity with a bottom navigation bar that its screens can slide away while scrolling. */
interface BottomBarHost {
    fun getBottomBar(): View?
}
