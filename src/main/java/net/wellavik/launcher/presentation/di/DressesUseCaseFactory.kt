/*
 * Builds a DressesUseCaseImpl over a DressesService that the injected HttpClient creates against
 * the base URL.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.data.network.service.homescreen.DressesService
import net.wellavik.domain.homescreen.dresses.usecase.DressesUseCaseImpl
import net.wellavik.libraries.httpclient.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DressesUseCaseFactory(
    private val httpClient: HttpClient,
    private val baseUrl: Lazy<String>
) : (Scope, ParametersHolder) -> DressesUseCaseImpl {
    /**
     * The base URL is not read when the factory is constructed, only here, so resolving it waits
     * until Koin first asks for the use case.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): DressesUseCaseImpl =
        DressesUseCaseImpl(httpClient.createService(DressesService::class.java, baseUrl.value))
}
