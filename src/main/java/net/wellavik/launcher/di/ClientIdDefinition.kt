/*
 * Koin definition that returns the environment provider's webHost unchanged as a String binding,
 * without reading the scope or parameters.
 */
package net.wellavik.launcher.di

import net.wellavik.launcher.environment.providers.EnvironmentProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ClientIdDefinition(
    private val environmentProvider: EnvironmentProvider,
) : (Scope, ParametersHolder) -> String {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): String = environmentProvider.webHost
}
