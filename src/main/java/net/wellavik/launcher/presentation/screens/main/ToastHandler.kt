/*
 * Forwards each ToastConfig to the activity's showToastMessage through a private helper.
 */
package net.wellavik.launcher.presentation.screens.main

import net.wellavik.libraries.lib_events.model.ToastConfig

class ToastHandler(private val activity: MainActivity) : (ToastConfig) -> Unit {
    override operator fun invoke(toastConfig: ToastConfig) {
        showToast(toastConfig)
    }

    /**
     * This is the only place that reaches the activity, and invoke adds no logic of its own.
     */
    private fun showToast(toastConfig: ToastConfig) {
        activity.showToastMessage(toastConfig)
    }
}
