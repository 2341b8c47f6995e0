/*
 * Creates a RegistryUseCase for Koin on top of a RegistryService that the HTTP client builds for a
 * lazily resolved host.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.data.network.service.homescreen.RegistryService
import net.wellavik.domain.homescreen.registry.usecases.RegistryUseCase
import net.wellavik.libraries.httpclient.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RegistryUseCaseDefinition(
    private val client: HttpClient,
    private val host: Lazy<String>,
) : Function2<Scope, ParametersHolder, RegistryUseCase> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): RegistryUseCase {
        // Scope and parameters go unused, and host.value is read here rather than in the
        // constructor, so the host is not needed until an instance is built.
        return RegistryUseCase(
            client.createService(
                RegistryService::class.java,
                host.value,
            ),
        )
    }
}
