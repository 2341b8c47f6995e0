/*
 * Koin definition that chooses which NavigationHandler implementation to provide, based on the
 * navigation-controller feature flag. Both candidates take the same seven scope bindings: Context,
 * DeepNavigationController, FeatureFlags, ContextHelper2, UserStateManager, EnvironmentProvider
 * and SessionStorage. When the flag is on, a NavigationController is returned; otherwise a
 * DeepLinkRouter is returned.
 */
package net.wellavik.launcher.di

import android.content.Context
import net.wellavik.core.core_domain_user.managers.SessionStorage
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.DeepNavigationController
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.launcher.presentation.core.navigation.DeepLinkRouter
import net.wellavik.launcher.presentation.core.navigation.NavigationController
import net.wellavik.launcher.presentation.core.navigation.NavigationHandler
import net.wellavik.launcher.presentation.screens.main.userstate.UserStateManager
import net.wellavik.launcher.utils.ContextHelper2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Both routers are a NavigationHandler, the type this binding exposes.
 */
internal object NavigationRouterDefinition : (Scope, ParametersHolder) -> NavigationHandler {
    /**
     * The NavigationController is always constructed, with all seven lookups, before the flag is
     * checked. Any work its constructor does therefore also happens when the flag is off, and a
     * missing binding throws even in that case. FeatureFlags is looked up a second time for the
     * takeIf check.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): NavigationHandler {
        // The controller is only used when its feature flag is on; otherwise the router is built instead.
        val navigationController =
            NavigationController(
                appContext = scope.get<Context>(),
                plannerDeepNavigationController = scope.get<DeepNavigationController>(),
                flagSystemManager = scope.get<FeatureFlags>(),
                ureqUtils = scope.get<ContextHelper2>(),
                userStateManager = scope.get<UserStateManager>(),
                endpointsConfig = scope.get<EnvironmentProvider>(),
                cookiesManager = scope.get<SessionStorage>(),
            ).takeIf { scope.get<FeatureFlags>().isNavigationControllerEnabled() }

        // With the flag off, takeIf yields null, so the elvis builds a DeepLinkRouter with fresh
        // lookups of the same seven bindings. With the flag on, the controller is returned and the
        // router is never built.
        return navigationController
            ?: DeepLinkRouter(
                appContext = scope.get<Context>(),
                plannerDeepNavigationController = scope.get<DeepNavigationController>(),
                flagSystemManager = scope.get<FeatureFlags>(),
                ureqUtils = scope.get<ContextHelper2>(),
                userStateManager = scope.get<UserStateManager>(),
                endpointsConfig = scope.get<EnvironmentProvider>(),
                cookiesManager = scope.get<SessionStorage>(),
            )
    }
}
