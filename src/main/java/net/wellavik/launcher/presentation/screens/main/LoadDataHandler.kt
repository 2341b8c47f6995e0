/*
 * Triggers the main view model's loadData only for true. False is ignored.
 */
package net.wellavik.launcher.presentation.screens.main

class LoadDataHandler(private val activity: MainActivity) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (value) {
            activity.getMainViewModel().loadData()
        }
    }
}
