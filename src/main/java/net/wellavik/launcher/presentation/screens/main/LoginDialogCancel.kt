/*
 * Dismisses the activity's login dialog when invoked and changes no user state.
 */
package net.wellavik.launcher.presentation.screens.main

class LoginDialogCancel(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.getLoginDialog().dismiss()
    }
}
