/*
 * Makes a dialog's window resize for the soft keyboard, if the dialog has a window.
 */
package net.wellavik.libraries.android.extensions

import android.app.Dialog
import android.view.WindowManager

fun Dialog.setSoftInputAdjustResize() =
    window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
