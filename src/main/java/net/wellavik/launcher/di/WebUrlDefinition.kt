/*
 * Koin definition returning a base URL string made of coreUrl and nativeHomeVersion, each followed
 * by a slash; for example "A" and "v1" give "A/v1/".
 */
package net.wellavik.launcher.di

import net.wellavik.launcher.environment.providers.EnvironmentProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class WebUrlDefinition(
    private val environmentProvider: EnvironmentProvider,
) : (Scope, ParametersHolder) -> String {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): String = "${environmentProvider.coreUrl}/${environmentProvider.nativeHomeVersion}/"
}
