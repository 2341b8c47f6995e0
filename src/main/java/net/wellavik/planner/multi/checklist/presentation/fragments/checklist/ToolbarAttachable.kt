/*
 * Gives a screen with its own toolbar a hook that runs on each attach; the default makes the
 * toolbar a focusable accessibility heading, and a screen may override it.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist

import com.google.android.material.appbar.MaterialToolbar

/** A screen that brings its own toolbar: it is told each time that toolbar is (again) on screen. */
interface ToolbarAttachable {
    /** By default the toolbar is announced as the screen's heading. */
    fun onToolbarAttached(toolbar: MaterialToolbar) {
        toolbar.isFocusable = true
        androidx.core.view.ViewCompat.setAccessibilityHeading(toolbar, true)
    }
}
