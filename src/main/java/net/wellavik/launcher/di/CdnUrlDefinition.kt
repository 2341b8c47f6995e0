/*
 * Koin definition returning a base URL string made of coreUrl and nativeChatVersion, each followed
 * by a slash; the scope and parameters are unused.
 */
package net.wellavik.launcher.di

import net.wellavik.launcher.environment.providers.EnvironmentProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class CdnUrlDefinition(
    private val environmentProvider: EnvironmentProvider,
) : (Scope, ParametersHolder) -> String {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): String = "${environmentProvider.coreUrl}/${environmentProvider.nativeChatVersion}/"
}
