/*
 * Shows the feature alert in the main view model for a section and tab index.
 */
package net.wellavik.launcher.presentation.screens.main

import kotlin.jvm.functions.Function1
import net.wellavik.libraries.lib_events.model.Event

internal class SelectionListener(
    private val event: Event<Pair<String, Int>>,
    private val activity: MainActivity
) : Function1<Pair<String, Int>, Unit> {

    override fun invoke(content: Pair<String, Int>) {
        // Section and index come from the event given at construction through peekContent, not
        // from the invoked pair.
        val section = event.peekContent().first
        val index = event.peekContent().second
        activity.mainViewModel.showFeatureAlert(show = true, section = section, tabSelected = index)
    }
}
