/*
 * Mixin interface that checks the running app version against the UpdateAppAlertViewModel and
 * sends the user to the store when the update layer is due. It also offers an update alert whose
 * buttons report back to the same view model.
 */
package net.wellavik.launcher.presentation.screens.main.updateappalert

import android.content.Context
import net.wellavik.libraries.android.classes.ResourceDialogButton
import net.wellavik.libraries.android.extensions.createAlertDialog
import net.wellavik.libraries.android.extensions.getAppVersionName
import net.wellavik.libraries.android.extensions.openStoreListing
import net.mariages.launcher.R

interface UpdateAppAlertView {
    fun getUpdateAppAlertViewModel(): UpdateAppAlertViewModel

    /**
     * For a version seen as a new update, interactions are reset first, and only if that version
     * is recommended. The layer check therefore runs after any reset. openAppStore is called only
     * when hasToShowAppLayer returns true.
     */
    fun checkForAppUpdate(context: Context) {
        val viewModel = getUpdateAppAlertViewModel()
        val currentVersion = context.getAppVersionName()
        if (viewModel.isNewAppUpdate(currentVersion)) {
            viewModel.resetInteractionsIfRecommended(currentVersion)
        }
        if (viewModel.hasToShowAppLayer(currentVersion)) {
            context.openAppStore()
        }
    }

    fun Context.openAppStore()

    /**
     * The Update button opens the store listing, records the click and dismisses the dialog. The
     * Close button records the close and dismisses the dialog.
     */
    fun Context.showUpdateAlertDialog() {
        val title = resources.getString(R.string.update_app_alert_title)
        val message = resources.getString(R.string.update_app_alert_message)

        val updateButton = ResourceDialogButton(R.string.update_app_alert_update) { dialog, _ ->
            openStoreListing()
            getUpdateAppAlertViewModel().markUpdateClicked()
            dialog.dismiss()
        }
        val closeButton = ResourceDialogButton(R.string.alert_button_close) { dialog, _ ->
            getUpdateAppAlertViewModel().markCloseClicked()
            dialog.dismiss()
        }

        createAlertDialog(title = title, message = message, negative = closeButton, positive = updateButton).show()
    }
}
