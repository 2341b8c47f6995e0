/*
 * Resolves an Intent from the Koin container of the given component each time it is invoked,
 * forwarding the optional qualifier and parameter supplier, and returns it untyped.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import android.content.Intent
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier

class IntentInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?
) : () -> Any? {
    override fun invoke(): Any? {
        return callbacks.getKoin()
            .get(Intent::class, qualifier, parameters)
    }
}
