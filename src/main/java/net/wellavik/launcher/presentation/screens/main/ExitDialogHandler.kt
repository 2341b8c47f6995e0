/*
 * Opens the auth screen from the menu zone with success, cancel and on-cancel callbacks and true
 * as the fourth argument. Each of the three callbacks ends by dismissing the login dialog.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.DialogInterface
import net.wellavik.core.core_domain_tracking.domain.entities.OriginZone

class ExitDialogHandler(private val activity: MainActivity) : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        // The DialogInterface that Android passes in goes unused. The activity's own login dialog
        // is dismissed instead.
        val dialogCancelCallback =
            DialogInterface.OnCancelListener { dialogInterface -> onExitDialogDismissed(activity, dialogInterface) }
        activity.showAuthScreen(LoginDialogSuccess(activity), LoginDialogCancel(activity), dialogCancelCallback, true, OriginZone.MENU)
    }

    companion object {
        private fun onExitDialogDismissed(activity: MainActivity, dialogInterface: DialogInterface) {
            activity.getLoginDialog().dismiss()
        }
    }
}
