/*
 * Calls MainActivity.onTermsAccepted only when the received value is true. False is ignored.
 */
package net.wellavik.launcher.presentation.screens.main

class ShowTermsHandler(private val activity: MainActivity) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (value) {
            MainActivity.onTermsAccepted(activity)
        }
    }
}
