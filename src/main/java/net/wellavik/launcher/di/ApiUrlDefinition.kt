/*
 * Koin definition that builds a base URL string from the injected environment provider; the scope
 * and parameters it receives are not read.
 */
package net.wellavik.launcher.di

import net.wellavik.launcher.environment.providers.EnvironmentProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ApiUrlDefinition(
    private val environmentProvider: EnvironmentProvider,
) : (Scope, ParametersHolder) -> String {
    /**
     * Joins appUsersUrl and nativeOnboardingVersion, each followed by a slash, so "A" and "v2"
     * give "A/v2/".
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): String = "${environmentProvider.appUsersUrl}/${environmentProvider.nativeOnboardingVersion}/"
}
