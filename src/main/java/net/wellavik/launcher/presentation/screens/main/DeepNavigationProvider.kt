/*
 * Wraps a Koin lookup of DeepNavigationController as a no-argument function, so the controller can
 * be fetched on demand rather than at construction.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks

import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.DeepNavigationController
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the DeepNavigationController from Koin's root scope.
public class DeepNavigationProvider(
   public val callbacks: ComponentCallbacks,
   public val qualifier: Qualifier?,
   public val parameters: ParametersDefinition?
) : Function0<DeepNavigationController> {
   public override fun invoke(): DeepNavigationController {
      // Each call asks Koin again with the stored qualifier and parameters; a null qualifier
      // selects the unqualified definition, and Koin throws if none matches.
      return callbacks.getKoin().get(qualifier, parameters)
   }
}
