/*
 * Koin definition that builds a RecommendedVendorsUseCase around a RecommendedVendorsService
 * created by the injected HttpClient; the scope and parameters are unused.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.data.network.service.homescreen.RecommendedVendorsService
import net.wellavik.domain.homescreen.recommendedvendors.usecase.RecommendedVendorsUseCase
import net.wellavik.libraries.httpclient.client.HttpClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class RecommendedVendorsUseCaseProvider(
    private val httpClient: HttpClient,
    private val baseUrl: Lazy<String>
) : (Scope, DefinitionParameters) -> RecommendedVendorsUseCase {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): RecommendedVendorsUseCase {
        // The Lazy base URL is read only when this definition runs, so its computation is deferred
        // until the first use case is created.
        return RecommendedVendorsUseCase(httpClient.createService(RecommendedVendorsService::class.java, baseUrl.value))
    }
}
