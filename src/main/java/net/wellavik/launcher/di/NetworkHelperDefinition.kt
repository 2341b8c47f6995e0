/*
 * Koin definition that builds a NetworkHelper from the scope's HttpClient and WebUtils bindings,
 * resolved on each invocation; the parameters holder is unused, and resolution throws if either
 * binding is missing.
 */
package net.wellavik.launcher.di

import net.wellavik.launcher.utils.NetworkHelper
import net.wellavik.launcher.utils.WebUtils
import net.wellavik.libraries.httpclient.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NetworkHelperDefinition : (Scope, ParametersHolder) -> NetworkHelper {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): NetworkHelper =
        NetworkHelper(
            httpClient = scope.get<HttpClient>(),
            webUtils = scope.get<WebUtils>(),
        )
}
