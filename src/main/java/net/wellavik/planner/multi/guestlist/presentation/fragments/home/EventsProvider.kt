/*
 * Resolves the EventTracker from Koin through the given Android component on demand. The qualifier
 * and lazily built parameters are forwarded unchanged.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.home

import android.content.ComponentCallbacks
import kotlin.Function0
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier

internal class EventsProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<org.koin.core.parameter.ParametersHolder>?
) : Function0<EventTracker> {
    /**
     * Every invocation repeats the lookup, so callers needing one stable tracker should keep the
     * first result.
     */
    override fun invoke(): EventTracker =
        callbacks.getKoin().get(EventTracker::class, qualifier, parameters)
}
