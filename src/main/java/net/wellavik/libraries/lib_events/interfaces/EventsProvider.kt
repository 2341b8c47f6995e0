/*
 * Exposes only the home-refresh channel; EventBus implements it alongside EventTracker.
 */
package net.wellavik.libraries.lib_events.interfaces

import androidx.lifecycle.MutableLiveData
import net.wellavik.libraries.lib_events.model.Event

interface EventsProvider {
    val refreshHomeEvent: MutableLiveData<Event<Boolean>>
}
