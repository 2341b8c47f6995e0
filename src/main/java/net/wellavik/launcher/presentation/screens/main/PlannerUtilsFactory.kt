/*
 * Gets a PlannerUtils from Koin on each invoke via the stored ComponentCallbacks. The qualifier
 * and parameters, possibly null, are forwarded, and this class keeps no instance.
 */
package net.wellavik.launcher.presentation.screens.main

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import net.wellavik.planner.android.utils.PlannerUtils

class PlannerUtilsFactory(
    private val callbacks: ComponentCallbacks,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?
) : () -> PlannerUtils {
    // Resolves the dependency through Koin
    override fun invoke(): PlannerUtils =
        callbacks.getKoin().get(PlannerUtils::class, qualifier, parameters)
}
