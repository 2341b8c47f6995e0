/*
 * Passes the event to web-view tracking only when it is neither null nor empty. Otherwise invoke
 * does nothing.
 */
package net.wellavik.launcher.presentation.screens.main.viewmodel

class TrackNonEmptyEventAction(
    private val event: String?,
    private val viewModel: MainViewModelImpl,
) : () -> Unit {
    override fun invoke() {
        event?.takeIf { e -> e.isNotEmpty() }?.let {
            viewModel.tracking.trackInWebView(it)
        }
    }
}
