/*
 * Builds a CommunityUseCaseImpl over a CommunityService that the injected HttpClient creates for
 * the configured base URL.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.data.network.service.homescreen.CommunityService
import net.wellavik.domain.homescreen.community.usecase.CommunityUseCaseImpl
import net.wellavik.libraries.httpclient.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CommunityUseCaseFactory(
    private val httpClient: HttpClient,
    private val baseUrl: Lazy<String>
) : (Scope, ParametersHolder) -> CommunityUseCaseImpl {
    /**
     * The Lazy URL is first computed here, on the first invoke, and later calls reuse that value;
     * createService is called again on each invoke.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CommunityUseCaseImpl =
        CommunityUseCaseImpl(httpClient.createService(CommunityService::class.java, baseUrl.value))
}
