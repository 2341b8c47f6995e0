/*
 * Turns a NonFatalErrorReporter lookup into a no-argument function, so the reporter is resolved
 * only when it is needed.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks

import net.wellavik.launcher.tracking.nonfatalerrors.NonFatalErrorReporter
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the NonFatalErrorReporter from Koin's root scope.
public class NonFatalErrorsProvider(
   public val callbacks: ComponentCallbacks,
   public val qualifier: Qualifier?,
   public val parameters: ParametersDefinition?
) : Function0<NonFatalErrorReporter> {
   public override fun invoke(): NonFatalErrorReporter {
      // Every call repeats the Koin get with the stored qualifier and parameters; a null qualifier
      // picks the default definition, and a missing one makes Koin throw.
      return callbacks.getKoin().get(qualifier, parameters)
   }
}
