package net.wellavik.launcher.di

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.launcher.presentation.customviews.tools.planning.PlanningTool2
import org.koin.core.scope.Scope

/**
 * Ignores the parameters argument; each call builds a new PlanningTool2 that shares the one
 * environment provider given at construction.
 */
class PlanningToolFactory(
    private val environmentProvider: EnvironmentProvider
) : Lambda<PlanningTool2>(2),
    Function2<Scope, org.koin.core.parameter.a, PlanningTool2> {
    override fun invoke(scope: Scope, parameters: org.koin.core.parameter.a): PlanningTool2 {
        return PlanningTool2(environmentProvider, scope.e(FeatureFlags::class, null, null))
    }
}
