/*
 * Builds a ReviewUseCaseImpl over a ReviewService that the injected HttpClient creates for the
 * lazily supplied base URL.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.data.network.service.homescreen.ReviewService
import net.wellavik.domain.homescreen.review.usecases.ReviewUseCaseImpl
import net.wellavik.libraries.httpclient.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ReviewUseCaseFactory(
    private val httpClient: HttpClient,
    private val baseUrl: Lazy<String>
) : (Scope, ParametersHolder) -> ReviewUseCaseImpl {
    /**
     * The base URL is read on each invoke, so it is first computed when Koin first requests the
     * use case and is cached by the Lazy after that.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ReviewUseCaseImpl =
        ReviewUseCaseImpl(httpClient.createService(ReviewService::class.java, baseUrl.value))
}
