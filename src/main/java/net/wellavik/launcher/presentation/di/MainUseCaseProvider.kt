/*
 * Koin definition that builds a MainUseCase from a MainService, created by the injected HttpClient
 * against the lazily computed base URL, and a fresh default MainConfig.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.data.network.service.homescreen.MainService
import net.wellavik.domain.homescreen.main.MainConfig
import net.wellavik.domain.homescreen.main.usecases.MainUseCase
import net.wellavik.libraries.httpclient.client.HttpClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class MainUseCaseProvider(
    private val httpClient: HttpClient,
    private val baseUrl: Lazy<String>
) : (Scope, DefinitionParameters) -> MainUseCase {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): MainUseCase {
        return MainUseCase(
            mainService = httpClient.createService(MainService::class.java, baseUrl.value),
            mainConfig = MainConfig()
        )
    }
}
