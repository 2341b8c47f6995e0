/*
 * A timer task whose run hops onto the active dialog's UI thread. There it tracks the stored event
 * with one key-value property.
 */
package net.wellavik.launcher.presentation.screens.main.viewmodel

import java.util.TimerTask

class TrackEventTask(
    private val viewModel: MainViewModelImpl,
    private val event: String,
    private val key: String,
    private val value: String,
) : TimerTask() {
    override fun run() {
        viewModel.mainView.activeDialog.runOnUiThread {
            viewModel.tracking.track(
                event,
                mapOf(key to value),
            )
        }
    }
}
