/*
 * Koin definition that wraps a ContestService, created by the injected HttpClient, in a
 * ContestUseCaseImpl; the scope and definition parameters go unused.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.data.network.service.homescreen.ContestService
import net.wellavik.domain.homescreen.contest.usecase.ContestUseCaseImpl
import net.wellavik.libraries.httpclient.client.HttpClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class ContestUseCaseProvider(
    private val httpClient: HttpClient,
    private val baseUrl: Lazy<String>
) : (Scope, DefinitionParameters) -> ContestUseCaseImpl {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ContestUseCaseImpl {
        // baseUrl is Lazy, so its string is computed on first access here rather than when the
        // provider is constructed.
        return ContestUseCaseImpl(httpClient.createService(ContestService::class.java, baseUrl.value))
    }
}
