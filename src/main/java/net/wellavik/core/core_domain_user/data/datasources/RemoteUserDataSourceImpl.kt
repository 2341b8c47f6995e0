/*
 * Loads the share countdown from a remote service and refuses with NoInternet when offline. The
 * check runs before the service is touched. Because the API URL is a Lazy read only when the
 * service is first built, resolving it waits until the first call made while online.
 */
package net.wellavik.core.core_domain_user.data.datasources

import net.wellavik.core.core_domain_user.data.entities.sharecountdown.RemoteShareCountdownEntity
import net.wellavik.core.core_domain_user.data.services.ShareCountdownService
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.interfaces.Converter
import net.wellavik.libraries.httpclient.client.HttpClient

internal class RemoteUserDataSourceImpl(
    private val httpClient: HttpClient,
    private val coreApiUrl: Lazy<String>,
    private val isInternetAvailable: () -> Boolean
) : RemoteUserDataSource, Converter {

    private val service: ShareCountdownService by lazy {
        httpClient.createService(
            ShareCountdownService::class.java,
            coreApiUrl.value
        )
    }

    override suspend fun getShareCountdown(): RemoteShareCountdownEntity {
        if (!isInternetAvailable()) throw NoInternet()
        // Only the response field of the service reply is returned.
        return service.getShareCountdown().response
    }
}
