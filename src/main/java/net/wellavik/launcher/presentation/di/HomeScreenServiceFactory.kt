/*
 * Returns the HomeScreenService that HttpClient builds for the base URL; the checklist use-case
 * factories obtain this same type through scope.get.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.data.network.service.homescreen.HomeScreenService
import net.wellavik.libraries.httpclient.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class HomeScreenServiceFactory(
    private val httpClient: HttpClient,
    private val baseUrl: Lazy<String>
) : (Scope, ParametersHolder) -> HomeScreenService {
    /**
     * baseUrl is only read here, so its value is computed on the first call and reused afterwards.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): HomeScreenService =
        httpClient.createService(HomeScreenService::class.java, baseUrl.value)
}
