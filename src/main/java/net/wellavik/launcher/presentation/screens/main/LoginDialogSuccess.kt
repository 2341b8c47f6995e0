/*
 * Updates the main view model's user with "true" and true, then dismisses the login dialog.
 */
package net.wellavik.launcher.presentation.screens.main

class LoginDialogSuccess(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.getMainViewModel().getUser().update("true", true)
        activity.getLoginDialog().dismiss()
    }
}
