/*
 * Takes each script string a flow emits and logs it. It then gives the string to the view model's
 * tracking for web views and reloads that tracking. Last, it sets the view state to content with
 * MainState.ConsentUpdated.
 */
package net.wellavik.launcher.presentation.screens.main.viewmodel

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import net.wellavik.launcher.presentation.screens.main.model.MainState
import net.wellavik.libraries.base.classes.ViewState

class ConsentScriptCollector(
    private val viewModel: MainViewModelImpl,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        Log.d(
            "OneTrustPlanner",
            "Setting Consent Javascript from MainViewModelImpl to all webview: $value",
        )
        // The order of steps is inject, then reload, then the state update, so ConsentUpdated is
        // set only after both tracking calls return.
        viewModel.tracking.trackInWebView(value)
        viewModel.tracking.reload()
        viewModel.viewState.value = ViewState.Content(MainState.ConsentUpdated)
    }
}
