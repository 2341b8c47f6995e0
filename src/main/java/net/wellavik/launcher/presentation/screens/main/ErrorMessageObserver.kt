/*
 * Passes each received string straight to the activity's showErrorMessage.
 */
package net.wellavik.launcher.presentation.screens.main

class ErrorMessageObserver(private val activity: MainActivity) : (String) -> Unit {
    override fun invoke(name: String) {
        activity.showErrorMessage(name)
    }
}
