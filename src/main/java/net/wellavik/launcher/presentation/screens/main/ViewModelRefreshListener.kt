/*
 * Calls the main view model's refresh on every notification and ignores the received value.
 */
package net.wellavik.launcher.presentation.screens.main

class ViewModelRefreshListener(private val activity: MainActivity) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        activity.getMainViewModel().refresh()
    }
}
