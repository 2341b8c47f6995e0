/*
 * When called from KeyboardHelper, offset is the bottom of the window's visible frame.
 */
package net.wellavik.launcher.utils.keyboard

/** Hears the soft keyboard open and close: [height] is the keyboard's height in pixels, 0 when hidden. */
interface KeyboardListener {
    fun onKeyboardChanged(visible: Boolean, offset: Int, height: Int)
}
