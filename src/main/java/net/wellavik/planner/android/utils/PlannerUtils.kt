/*
 * Declares the keyboard and inset helpers the screens share. The view and activity parameters may
 * be null, and UtilsHelper then answers 0 or false, or does nothing.
 */
package net.wellavik.planner.android.utils

import android.app.Activity
import android.view.View

/** Keyboard and window-inset helpers shared by the screens; one instance for the app (androidModule). */
interface PlannerUtils {
    /** Whether the soft keyboard is showing in the window of [rootView]. */
    fun isKeyboardOpen(rootView: View?): Boolean

    /** The height in px that the soft keyboard takes in the window of [rootView]; 0 when it is hidden. */
    fun keyboardHeight(rootView: View?): Int

    /**
     * Hides the soft keyboard from the activity's currently focused view; a null activity does
     * nothing.
     */
    fun hideKeyboard(activity: Activity?)

    /** Pads [view] by the system bars' insets of [activity]'s window, now and whenever they change. */
    fun applyWindowInsetsToRootView(activity: Activity, view: View)
}
