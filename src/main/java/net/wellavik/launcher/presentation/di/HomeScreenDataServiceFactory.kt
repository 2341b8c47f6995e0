/*
 * Unlike the use-case factories, this one returns the HomeScreenDataService itself, as built by
 * the injected HttpClient against the base URL.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.data.network.service.homescreen.HomeScreenDataService
import net.wellavik.libraries.httpclient.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class HomeScreenDataServiceFactory(
    private val httpClient: HttpClient,
    private val baseUrl: Lazy<String>
) : (Scope, ParametersHolder) -> HomeScreenDataService {
    /**
     * The Lazy base URL is forced on the first invoke, not when the factory is built.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): HomeScreenDataService =
        httpClient.createService(HomeScreenDataService::class.java, baseUrl.value)
}
