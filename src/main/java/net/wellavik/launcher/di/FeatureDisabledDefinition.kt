/*
 * Koin definition whose Boolean binding is always false, whatever scope or parameters it receives.
 */
package net.wellavik.launcher.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FeatureDisabledDefinition : (Scope, ParametersHolder) -> Boolean {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): Boolean = false
}
