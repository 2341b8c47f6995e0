/*
 * Creates a WebsitesUseCase for Koin around a WebsitesService that the HTTP client builds for a
 * host that is resolved lazily.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.data.network.service.homescreen.WebsitesService
import net.wellavik.domain.homescreen.websites.usecases.WebsitesUseCase
import net.wellavik.libraries.httpclient.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class WebsitesUseCaseDefinition(
    private val client: HttpClient,
    private val host: Lazy<String>,
) : Function2<Scope, ParametersHolder, WebsitesUseCase> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): WebsitesUseCase {
        // The Koin scope and parameters are unused, and host.value is first read here, so the host
        // lookup waits until an instance is requested.
        return WebsitesUseCase(
            client.createService(
                WebsitesService::class.java,
                host.value,
            ),
        )
    }
}
