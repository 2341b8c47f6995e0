/*
 * Koin definition building a base URL from coreUrl and a vendors version chosen by the
 * FeatureFlags useNewVendorsVersion check, each followed by a slash.
 */
package net.wellavik.launcher.di

import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ImageUrlDefinition(
    private val environmentProvider: EnvironmentProvider,
) : (Scope, ParametersHolder) -> String {
    /**
     * The flag is looked up from the scope on every invocation. The provider, by contrast, is
     * fixed when this definition is constructed.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): String =
        "${environmentProvider.coreUrl}/" +
            "${environmentProvider.getNativeVendorsVersion(scope.get<FeatureFlags>().useNewVendorsVersion())}/"
}
