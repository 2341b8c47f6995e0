/*
 * Asks the root window insets whether the IME is showing. A view that is not attached has no root
 * insets, so the answer is false.
 */
package net.wellavik.planner.android.utils

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

class KeyboardUtils {
    /** Whether the soft keyboard is showing over the window of [view]. */
    fun isKeyboardVisible(view: View): Boolean =
        ViewCompat.getRootWindowInsets(view)?.isVisible(WindowInsetsCompat.Type.ime()) == true
}
