/*
 * Koin definition that builds a ShareWeddingUseCaseImpl around a ShareWeddingService created by
 * the injected HttpClient; the scope and parameters go unused.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.data.network.service.homescreen.ShareWeddingService
import net.wellavik.domain.homescreen.sharewedding.usecase.ShareWeddingUseCaseImpl
import net.wellavik.libraries.httpclient.client.HttpClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class ShareWeddingUseCaseProvider(
    private val httpClient: HttpClient,
    private val baseUrl: Lazy<String>
) : (Scope, DefinitionParameters) -> ShareWeddingUseCaseImpl {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ShareWeddingUseCaseImpl {
        // Reading baseUrl.value defers computing the Lazy URL until this definition first runs,
        // not when the provider is constructed.
        return ShareWeddingUseCaseImpl(httpClient.createService(ShareWeddingService::class.java, baseUrl.value))
    }
}
