package net.wellavik.launcher.presentation.homescreen

import net.wellavik.libraries.lib_events.model.Event

internal class CredentialsHandler(
    private val fragment: HomeScreenFragment,
    private val credentials: Event<Pair<String, String>>
) : (Pair<String, String>) -> Unit {
    override fun invoke(value: Pair<String, String>) {
        // Hides the loading overlay first, then sends the pair delivered to this call.
        fragment.loadingOverlay.hide()
        val pair = value
        fragment.viewModel.updateCredentials(pair.first, pair.second)
    }
}
