/*
 * Maps progress-indicator placements onto the progress button library's DrawableButton gravity
 * constants.
 */
package net.wellavik.libraries.android.extensions

import com.github.razir.progressbutton.DrawableButton

/** Where a button's progress indicator goes relative to its text. */
enum class Gravity(val value: Int) {
    TEXT_START(DrawableButton.GRAVITY_TEXT_START),
    TEXT_END(DrawableButton.GRAVITY_TEXT_END),
    CENTER(DrawableButton.GRAVITY_CENTER)
}
