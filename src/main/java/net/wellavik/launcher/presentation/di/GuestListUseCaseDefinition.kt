/*
 * Creates a GuestListUseCase for Koin around a GuestListService that the HTTP client builds for a
 * lazily resolved host.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.data.network.service.homescreen.GuestListService
import net.wellavik.domain.homescreen.guestlist.usecase.GuestListUseCase
import net.wellavik.libraries.httpclient.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GuestListUseCaseDefinition(
    private val client: HttpClient,
    private val host: Lazy<String>,
) : Function2<Scope, ParametersHolder, GuestListUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GuestListUseCase {
        // Neither the scope nor the parameters are used, and each invoke reads host.value and
        // calls client.createService again.
        return GuestListUseCase(
            client.createService(
                GuestListService::class.java,
                host.value,
            )
        )
    }
}
