/*
 * Shows the received url as a message. When non-fatal errors are disabled, it switches to fragment
 * 1 first.
 */
package net.wellavik.launcher.presentation.screens.main

class UrlNavigationHandler(private val activity: MainActivity) : (String) -> Unit {
    override fun invoke(url: String) {
        if (activity.nonFatalErrorsProvider.isEnabled()) {
            activity.showMessage(url)
        } else {
            activity.showFragment(1)
            activity.showMessage(url)
        }
    }
}
