/*
 * Builds a VendorLocationFilter from a VendorFiltersService proxy, made by the injected HttpClient
 * for the base URL, together with a new VendorFilterMapper.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.data.network.service.vendors.VendorFiltersService
import net.wellavik.domain.vendors.filters.VendorFilterMapper
import net.wellavik.domain.vendors.filters.VendorLocationFilter
import net.wellavik.libraries.httpclient.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class VendorFiltersUseCaseFactory(
    private val httpClient: HttpClient,
    private val baseUrl: Lazy<String>
) : (Scope, ParametersHolder) -> VendorLocationFilter {
    /**
     * The Lazy URL is forced only here, on the first invoke, and a fresh VendorFilterMapper is
     * built on each call.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): VendorLocationFilter = VendorLocationFilter(
        httpClient.createService(VendorFiltersService::class.java, baseUrl.value),
        VendorFilterMapper()
    )
}
