/*
 * Returns the ProfileService built by the injected HttpClient for the base URL; the profile
 * use-case factories resolve this type from the scope.
 */
package net.wellavik.launcher.presentation.di

import net.wellavik.data.network.service.homescreen.ProfileService
import net.wellavik.libraries.httpclient.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ProfileServiceFactory(
    private val httpClient: HttpClient,
    private val baseUrl: Lazy<String>
) : (Scope, ParametersHolder) -> ProfileService {
    /**
     * The Lazy URL is evaluated on the first invoke and then cached.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ProfileService =
        httpClient.createService(ProfileService::class.java, baseUrl.value)
}
