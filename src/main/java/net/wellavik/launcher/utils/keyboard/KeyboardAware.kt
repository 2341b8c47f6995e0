/*
 * Both methods have defaults, so a screen overrides only what it needs.
 */
package net.wellavik.launcher.utils.keyboard

/** A screen that reacts to the soft keyboard. */
interface KeyboardAware {
    fun onKeyboardVisibilityChanged(isVisible: Boolean) {}

    /** Called by its pages with the keyboard height; a change of visibility is passed on. */
    fun updateKeyboardHeight(height: Int) {
        // Any positive height counts as visible, and every call is passed on, not only changes.
        onKeyboardVisibilityChanged(height > 0)
    }
}
