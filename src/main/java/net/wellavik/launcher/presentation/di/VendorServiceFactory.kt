/*
 * Returns the VendorService that the injected HttpClient builds for the base URL, with no use-case
 * wrapper around it.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.data.network.service.vendors.VendorService
import net.wellavik.libraries.httpclient.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class VendorServiceFactory(
    private val httpClient: HttpClient,
    private val baseUrl: Lazy<String>
) : (Scope, ParametersHolder) -> VendorService {
    /**
     * baseUrl.value is first computed on this call and reused by the Lazy afterwards.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): VendorService =
        httpClient.createService(VendorService::class.java, baseUrl.value)
}
