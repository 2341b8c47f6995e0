/*
 * Builds a ToolsStatsUseCase for Koin from a ToolsStatsService that the HTTP client creates for a
 * lazily supplied host.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.data.network.service.homescreen.ToolsStatsService
import net.wellavik.domain.homescreen.toolsstats.usecases.ToolsStatsUseCase
import net.wellavik.libraries.httpclient.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ToolsStatsUseCaseDefinition(
    private val client: HttpClient,
    private val host: Lazy<String>,
) : Function2<Scope, ParametersHolder, ToolsStatsUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ToolsStatsUseCase {
        // Neither scope nor parameters are used, and host.value is read only here, so resolving
        // the host waits until the first instance is built.
        return ToolsStatsUseCase(
            client.createService(
                ToolsStatsService::class.java,
                host.value,
            ),
        )
    }
}
