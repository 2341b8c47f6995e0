/*
 * Whatever flag arrives, posts a new Event(true) to secondSignal on the fragment's shared base
 * view model.
 */
package net.wellavik.launcher.presentation.homescreen

import net.wellavik.libraries.lib_events.model.Event

internal class SecondSignalHandler(
    private val fragment: HomeScreenFragment
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        fragment.baseViewModel().secondSignal.value = Event(true)
    }
}
