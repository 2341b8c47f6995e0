/*
 * Looks up FeatureFlags in the Koin container of the given component on each invoke, passing the
 * optional qualifier and parameter supplier, and returns it as Any?.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import android.content.ComponentCallbacks
import net.wellavik.core.framework.flags.FeatureFlags
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier

class FlagsInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?
) : () -> Any? {
    override fun invoke(): Any? = callbacks.getKoin()
        .get(FeatureFlags::class, qualifier, parameters)
}
