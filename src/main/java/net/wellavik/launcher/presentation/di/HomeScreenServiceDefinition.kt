/*
 * Supplies Koin with a HomeScreenService made by the HTTP client for a host that is looked up
 * lazily.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.data.network.service.homescreen.HomeScreenService
import net.wellavik.libraries.httpclient.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class HomeScreenServiceDefinition(
    private val client: HttpClient,
    private val host: Lazy<String>,
) : Function2<Scope, ParametersHolder, HomeScreenService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): HomeScreenService {
        // The service is returned as is, with no use case around it; scope and parameters go
        // unused, and host.value is only read here.
        return client.createService(
            HomeScreenService::class.java,
            host.value,
        )
    }
}
