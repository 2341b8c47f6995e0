/*
 * Whatever flag arrives, posts a new Event(true) to firstSignal on the fragment's shared base view
 * model.
 */
package net.wellavik.launcher.presentation.homescreen

import net.wellavik.libraries.lib_events.model.Event

internal class FirstSignalHandler(
    private val fragment: HomeScreenFragment
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        fragment.baseViewModel().firstSignal.value = Event(true)
    }
}
