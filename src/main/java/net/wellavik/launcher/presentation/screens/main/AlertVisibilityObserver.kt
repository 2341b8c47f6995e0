/*
 * Calls the activity's refreshState on every notification and ignores the received Boolean, even
 * null.
 */
package net.wellavik.launcher.presentation.screens.main

class AlertVisibilityObserver(private val activity: MainActivity) : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        activity.refreshState()
    }
}
