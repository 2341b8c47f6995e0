/*
 * Implements PlannerUtils with ViewCompat window insets. The keyboard height is the IME's bottom
 * inset minus the system bars' bottom inset, and the keyboard counts as open when that height is
 * positive. applyWindowInsetsToRootView installs a padding listener and then dispatches the
 * current insets once.
 */
package net.wellavik.planner.android.utils

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import net.wellavik.libraries.android.extensions.hideKeyboard

/** [PlannerUtils] over the window insets that the system reports (AndroidX compat). */
class UtilsHelper : PlannerUtils {

    /**
     * Built on keyboardHeight, so any case that reports 0 there reports closed here.
     */
    override fun isKeyboardOpen(rootView: View?): Boolean = keyboardHeight(rootView) > 0

    override fun keyboardHeight(rootView: View?): Int {
        // A null view, or one not yet attached (with no root insets), counts as having no
        // keyboard.
        val insets = rootView?.let { ViewCompat.getRootWindowInsets(it) } ?: return 0
        // The IME inset covers the navigation bar too, so the bar is taken off.
        val ime = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
        // Example: an IME bottom of 900 px and a navigation bar of 48 px give 852. With the
        // keyboard hidden the IME inset is 0, and 0 - 48 is clamped to 0.
        return (ime - bars).coerceAtLeast(0)
    }

    override fun hideKeyboard(activity: Activity?) {
        activity?.hideKeyboard(activity.currentFocus)
    }

    override fun applyWindowInsetsToRootView(activity: Activity, view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            // Returns the insets unconsumed, so the view's children still receive them.
            insets
        }
        // The listener fires only on the next pass of insets, so the current insets are sent at
        // once. Before the decor view is attached there are none, and the padding waits for that
        // next pass.
        ViewCompat.getRootWindowInsets(activity.window.decorView)?.let { ViewCompat.dispatchApplyWindowInsets(view, it) }
    }
}
