/*
 * Koin definition that builds a ReviewAppUseCaseImpl around a ReviewAppService created by the
 * injected HttpClient; the scope and parameters are ignored.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.data.network.service.homescreen.ReviewAppService
import net.wellavik.domain.homescreen.reviewapp.usecase.ReviewAppUseCaseImpl
import net.wellavik.libraries.httpclient.client.HttpClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class ReviewAppUseCaseProvider(
    private val httpClient: HttpClient,
    private val baseUrl: Lazy<String>
) : (Scope, DefinitionParameters) -> ReviewAppUseCaseImpl {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ReviewAppUseCaseImpl {
        // baseUrl.value is read here, so the Lazy URL is computed on the first call rather than at
        // provider construction.
        return ReviewAppUseCaseImpl(httpClient.createService(ReviewAppService::class.java, baseUrl.value))
    }
}
