/*
 * Koin definition that returns a new NavigationRouter2 with no dependencies, reading nothing from
 * the scope or parameters.
 */
package net.wellavik.launcher.di

import net.wellavik.launcher.presentation.core.navigation.NavigationRouter2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NavigationDefinition : (Scope, ParametersHolder) -> NavigationRouter2 {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ) = NavigationRouter2()
}
