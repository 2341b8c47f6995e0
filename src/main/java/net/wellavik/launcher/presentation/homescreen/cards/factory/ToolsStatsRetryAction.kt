/*
 * Retry for the tools stats card, in the same order as the vendor retry: it assigns a LOADING
 * Event to the ToolsStatsCardState's state, then calls get() on that object.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory

import net.wellavik.launcher.presentation.base.mvvm.ViewState
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.toolsstats.viewmodel.ToolsStatsCardState
import net.wellavik.libraries.lib_events.model.Event

class ToolsStatsRetryAction(private val viewModel: ToolsStatsCardState) : () -> Unit {
    override fun invoke() {
        viewModel.state.value = Event(ViewState.LOADING)
        viewModel.get()
    }
}
