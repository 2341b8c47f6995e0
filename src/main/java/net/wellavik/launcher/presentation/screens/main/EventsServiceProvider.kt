/*
 * Packages an EventTracker lookup as a no-argument function so callers can obtain the tracker
 * lazily.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks

import net.wellavik.libraries.lib_events.interfaces.EventTracker
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the EventTracker from Koin's root scope.
public class EventsServiceProvider(
   public val callbacks: ComponentCallbacks,
   public val qualifier: Qualifier?,
   public val parameters: ParametersDefinition?
) : Function0<EventTracker> {
   public override fun invoke(): EventTracker {
      // No caching here: every invocation repeats the Koin get, and a null qualifier means the
      // default, unqualified binding.
      return callbacks.getKoin().get(qualifier, parameters)
   }
}
