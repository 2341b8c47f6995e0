/*
 * Builds a LegacyAuthService against apiUrl by calling the shared HttpClient's createService on
 * each createAuthService call.
 */
package net.wellavik.core.core_domain_auth.data.datasources.legacy

import net.wellavik.libraries.httpclient.client.HttpClient

class LegacyAuthProvider(
    private val httpClient: HttpClient,
    private val apiUrl: String
) : LegacyAuthDataSource {

    override fun createAuthService(): LegacyAuthService =
        httpClient.createService(LegacyAuthService::class.java, apiUrl)
}
