/*
 * Asks the Koin scope for an EventTracker on every call, passing the stored qualifier and
 * parameters through unchanged so that a null qualifier picks the default definition.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import net.wellavik.libraries.lib_events.interfaces.EventTracker
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class EventsRepositoryProvider(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> EventTracker {

    override fun invoke(): EventTracker =
        scope.get(clazz = EventTracker::class, qualifier = qualifier, parameters = parameters)
}
