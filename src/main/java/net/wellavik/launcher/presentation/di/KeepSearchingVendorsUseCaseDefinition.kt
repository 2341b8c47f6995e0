/*
 * Gives Koin a KeepSearchingVendorsUseCase whose KeepSearchingVendorsService is created by the
 * HTTP client for a host resolved on demand.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.data.network.service.homescreen.KeepSearchingVendorsService
import net.wellavik.domain.homescreen.keepsearchingvendors.usecase.KeepSearchingVendorsUseCase
import net.wellavik.libraries.httpclient.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class KeepSearchingVendorsUseCaseDefinition(
    private val client: HttpClient,
    private val host: Lazy<String>,
) : Function2<Scope, ParametersHolder, KeepSearchingVendorsUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): KeepSearchingVendorsUseCase {
        // The Koin scope and parameters are ignored, and reading host.value only at this point
        // defers the host lookup until the first use case is constructed.
        return KeepSearchingVendorsUseCase(
            client.createService(
                KeepSearchingVendorsService::class.java,
                host.value,
            )
        )
    }
}
