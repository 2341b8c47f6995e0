/*
 * Supplier that looks up the EventTracker in the Koin container reached through an Android
 * component.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations

import android.content.ComponentCallbacks
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

private class EventsRepositoryProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> EventTracker {
    /**
     * Each call repeats the lookup with the stored qualifier and parameters; a null qualifier
     * selects the unqualified definition.
     */
    override fun invoke(): EventTracker =
        callbacks.getKoin().get<EventTracker>(qualifier, parameters)
}
