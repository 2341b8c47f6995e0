package net.wellavik.launcher.di

import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.launcher.presentation.customviews.tools.planning.PlanningTool
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Ignores the parameters argument; each call builds a new PlanningTool that shares the one
 * environment provider given at construction.
 */
class PlanningToolFactory(
    private val environmentProvider: EnvironmentProvider
) : (Scope, ParametersHolder) -> PlanningTool {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlanningTool {
        return PlanningTool(environmentProvider, scope.get<FeatureFlags>())
    }
}
