/*
 * Shows fragment 1 on every notification, whatever Boolean arrives.
 */
package net.wellavik.launcher.presentation.screens.main

class ShowStepOneHandler(private val activity: MainActivity) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        activity.showFragment(1)
    }
}
