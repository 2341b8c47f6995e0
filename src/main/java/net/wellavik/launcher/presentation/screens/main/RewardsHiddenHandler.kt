/*
 * On true, records rewards as not shown, then launches onboarding. False leaves everything
 * unchanged.
 */
package net.wellavik.launcher.presentation.screens.main

class RewardsHiddenHandler(private val activity: MainActivity) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (value) {
            MainActivity.setRewardsShown(activity, false)
            MainActivity.launchOnboarding(activity)
        }
    }
}
