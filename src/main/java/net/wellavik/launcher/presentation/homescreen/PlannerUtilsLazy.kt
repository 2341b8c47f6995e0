/*
 * Resolves PlannerUtils from the given Koin scope with the stored qualifier and parameter factory;
 * each invocation performs a fresh scope lookup, with no caching here.
 */
package net.wellavik.launcher.presentation.homescreen

import net.wellavik.planner.android.utils.PlannerUtils
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

internal class PlannerUtilsLazy(
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> PlannerUtils {
    override fun invoke(): PlannerUtils = scope.get(
        PlannerUtils::class,
        qualifier,
        parameters
    )
}
