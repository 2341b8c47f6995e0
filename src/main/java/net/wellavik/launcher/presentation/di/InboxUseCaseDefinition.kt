/*
 * Builds an InboxUseCase for Koin by asking the HTTP client for an InboxService bound to a lazily
 * supplied host.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.data.network.service.homescreen.InboxService
import net.wellavik.domain.homescreen.inbox.usecase.InboxUseCase
import net.wellavik.libraries.httpclient.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class InboxUseCaseDefinition(
    private val client: HttpClient,
    private val host: Lazy<String>,
) : Function2<Scope, ParametersHolder, InboxUseCase> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): InboxUseCase {
        // The scope and parameters are unused, and host.value is first read here, so the host
        // lookup waits until an instance is actually requested.
        return InboxUseCase(
            client.createService(
                InboxService::class.java,
                host.value,
            ),
        )
    }
}
