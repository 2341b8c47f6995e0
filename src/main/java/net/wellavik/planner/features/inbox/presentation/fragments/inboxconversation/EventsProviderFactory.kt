/*
 * Each invocation looks up an EventTracker in the Koin container reached through the given
 * ComponentCallbacks. It uses the optional qualifier and parameter supplier given at construction.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import net.wellavik.libraries.lib_events.interfaces.EventTracker

class EventsProviderFactory(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?
) : () -> EventTracker {
    /**
     * Koin throws when no EventTracker definition matches the qualifier.
     */
    override fun invoke(): EventTracker =
        callbacks.getKoin()
            .get(EventTracker::class, qualifier, parameters)
}
