/*
 * Contract for showing a login dialog with login, cancel and cancel-listener callbacks, closing it
 * and checking whether it is visible.
 */
package net.wellavik.launcher.presentation.screens.main.logindialog

import android.content.DialogInterface

interface LoginDialogDisplay {
    fun show(
        onUserHasLoggedListener: (() -> Unit),
        onCancelledListener: (() -> Unit)?,
        onDismissListener: DialogInterface.OnCancelListener?,
        isFromHomePage: Boolean
    )

    fun dismiss()

    fun isShowing(): Boolean
}
