/*
 * Refreshes the activity's alert from alertView on each notification and ignores the Boolean it
 * receives.
 */
package net.wellavik.launcher.presentation.screens.main

class AlertObserver(private val activity: MainActivity) : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        activity.updateAlert(activity.alertView.getAlert())
    }
}
