/*
 * Koin definition that builds the GetMainTabs use case, combining the constructor-injected
 * EnvironmentProvider with four bindings resolved from the scope.
 */
package net.wellavik.launcher.di

import android.content.Context
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.core_navigation.navigation_structure.managers.NavigationFeatureToggle
import net.wellavik.launcher.domain.usecases.GetMainTabs
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.launcher.presentation.screens.main.userstate.UserStateManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class LaunchUseCasesDefinition(
    private val environmentProvider: EnvironmentProvider,
) : (Scope, ParametersHolder) -> GetMainTabs {
    /**
     * The provider is passed as endpointsConfig without a scope lookup. This definition therefore
     * uses the instance given at construction even if the scope binds a different
     * EnvironmentProvider. The return type is inferred as GetMainTabs from the constructor call.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = GetMainTabs(
        appContext = scope.get<Context>(),
        endpointsConfig = environmentProvider,
        flagSystemManager = scope.get<FeatureFlags>(),
        userStateManager = scope.get<UserStateManager>(),
        bottomNavBarManager = scope.get<NavigationFeatureToggle>(),
    )
}
