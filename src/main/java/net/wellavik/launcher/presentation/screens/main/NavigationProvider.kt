/*
 * Exposes a NavigationHandler lookup as a function of no arguments, deferring resolution until the
 * first call.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks

import net.wellavik.launcher.presentation.core.navigation.NavigationHandler
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the NavigationHandler from Koin's root scope.
public class NavigationProvider(
   public val callbacks: ComponentCallbacks,
   public val qualifier: Qualifier?,
   public val parameters: ParametersDefinition?
) : Function0<NavigationHandler> {
   public override fun invoke(): NavigationHandler {
      // Resolution happens anew on each invoke, using whatever qualifier and parameters were
      // stored; with no matching definition Koin throws.
      return callbacks.getKoin().get(qualifier, parameters)
   }
}
