/*
 * Runs after a successful login: it updates the user, dismisses the login dialog, then shows the
 * held message.
 */
package net.wellavik.launcher.presentation.screens.main

class LoginSuccessHandler(private val activity: MainActivity, private val message: String?) : () -> Unit {
    override fun invoke() {
        activity.getMainViewModel().getUser().update("true", true)
        activity.getLoginDialog().dismiss()
        // runOnUiThread runs the call at once on the UI thread, or posts it there otherwise.
        activity.runOnUiThread { activity.showMessage(message) }
    }
}
