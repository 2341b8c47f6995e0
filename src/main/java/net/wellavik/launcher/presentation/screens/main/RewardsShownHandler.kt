/*
 * On true, records rewards as shown, then launches home through MainActivity's static helpers.
 * False does nothing.
 */
package net.wellavik.launcher.presentation.screens.main

class RewardsShownHandler(private val activity: MainActivity) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (value) {
            MainActivity.setRewardsShown(activity, true)
            MainActivity.launchHome(activity)
        }
    }
}
