/*
 * Fetches the EventTracker from the Koin container reachable through the held ComponentCallbacks
 * on every call, forwarding the qualifier and parameters.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail

import android.content.ComponentCallbacks
import kotlin.Function0
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import org.koin.core.parameter.ParametersHolder as a
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier

internal class EventsInterfaceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> a)?,
) : Function0<EventTracker> {

    override fun invoke(): EventTracker {
        // Koin throws when no definition matches the qualifier; null parameters mean none are
        // injected.
        return callbacks.getKoin().get(
            EventTracker::class,
            qualifier,
            parameters
        )
    }
}
