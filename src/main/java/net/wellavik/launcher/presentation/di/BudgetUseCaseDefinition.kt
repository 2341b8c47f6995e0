/*
 * Builds a BudgetUseCase for Koin by having the HTTP client create a BudgetService for a host that
 * is supplied lazily.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.data.network.service.homescreen.BudgetService
import net.wellavik.domain.homescreen.budget.usecase.BudgetUseCase
import net.wellavik.libraries.httpclient.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BudgetUseCaseDefinition(
    private val client: HttpClient,
    private val host: Lazy<String>,
) : Function2<Scope, ParametersHolder, BudgetUseCase> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): BudgetUseCase {
        // The Koin scope and parameters are ignored, and host.value is first read here, so the
        // host is resolved when the first instance is built.
        return BudgetUseCase(
            client.createService(
                BudgetService::class.java,
                host.value,
            ),
        )
    }
}
