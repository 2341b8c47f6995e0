/*
 * Builds a GuestUseCaseImpl on top of a GuestService proxy made by the injected HttpClient for the
 * lazily supplied base URL.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.data.network.service.homescreen.GuestService
import net.wellavik.domain.homescreen.guest.usecase.GuestUseCaseImpl
import net.wellavik.libraries.httpclient.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GuestUseCaseFactory(
    private val httpClient: HttpClient,
    private val baseUrl: Lazy<String>
) : (Scope, ParametersHolder) -> GuestUseCaseImpl {
    /**
     * baseUrl.value is read here on each call, so the URL is computed on the first invoke and
     * cached by the Lazy afterwards.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GuestUseCaseImpl = GuestUseCaseImpl(
        httpClient.createService(GuestService::class.java, baseUrl.value)
    )
}
