/*
 * Supplies Koin with a ShopUseCase that wraps a ShopService made by the HTTP client for a lazily
 * resolved host.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.data.network.service.homescreen.ShopService
import net.wellavik.domain.homescreen.shop.usecase.ShopUseCase
import net.wellavik.libraries.httpclient.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ShopUseCaseDefinition(
    private val client: HttpClient,
    private val host: Lazy<String>,
) : Function2<Scope, ParametersHolder, ShopUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ShopUseCase {
        // The scope and parameters are ignored, and host.value is first read at this call.
        return ShopUseCase(client.createService(ShopService::class.java, host.value))
    }
}
