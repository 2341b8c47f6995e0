/*
 * Fetches the more-menu from a remote service and unwraps the result from its response envelope. A
 * connectivity check runs before each request. The service is built lazily from the HTTP client
 * and base URL on first access. A missing result becomes an Unexpected error that carries the
 * server's error code and message.
 */
package net.wellavik.core.core_domain_user.data.datasources

import net.wellavik.core.core_domain_user.data.entities.moremenu.RemoteMoreMenuEntity
import net.wellavik.core.core_domain_user.data.services.MoreMenuService
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.extensions.booleanToInt
import net.wellavik.libraries.base.interfaces.Converter
import net.wellavik.libraries.httpclient.client.HttpClient

internal class RemoteMoreMenuDataSourceImpl(
    private val httpClient: HttpClient,
    private val baseUrl: String,
    private val isInternetAvailable: () -> Boolean
) : MoreMenuRemoteDataSource, Converter {

    private val service: MoreMenuService by lazy {
        httpClient.createService(
            MoreMenuService::class.java,
            baseUrl
        )
    }

    override suspend fun getMoreMenu(isPro: Boolean): RemoteMoreMenuEntity =
        service.ensureInternet().getMoreMenu(isPro.booleanToInt()).let {
            it.result
                ?: throw Unexpected(cause = Throwable("${it.error?.code}: ${it.error?.message}"))
        }

    /**
     * Generic over the receiver so it can gate any value inline in a call chain.
     */
    private fun <T> T.ensureInternet(): T {
        if (isInternetAvailable()) return this
        throw NoInternet()
    }
}
