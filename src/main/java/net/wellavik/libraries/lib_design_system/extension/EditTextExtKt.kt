/*
 * Focuses the EditText and asks the input method to show the soft keyboard. If focus is refused,
 * nothing is shown.
 */
package net.wellavik.libraries.lib_design_system.extension

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

fun EditText.showKeyboard() {
    if (!requestFocus()) return

    val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

    imm?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}
