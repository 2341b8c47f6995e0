/*
 * Fetches and updates a user's profile through a UserProfileService built from the HTTP client and
 * API URL, failing with NoInternet before any request whenever the injected connectivity check
 * returns false.
 */
package net.wellavik.core.core_domain_user.data.datasources

import net.wellavik.core.core_domain_user.data.entities.userprofile.RemoteUserProfileResponse
import net.wellavik.core.core_domain_user.data.services.UserProfileService
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UpdateUserFieldsInput
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.interfaces.Converter
import net.wellavik.libraries.httpclient.client.HttpClient

class RemoteUserDataSourceV2Impl(
    private val httpClient: HttpClient,
    private val apiUrl: String,
    private val isInternetAvailable: () -> Boolean,
) : RemoteUserProfileDataSource, Converter {

    /**
     * Built on first access and reused afterwards; since checkInternetAndReturn receives it as an
     * argument, it is built even when the connectivity check then fails.
     */
    private val service: UserProfileService by lazy {
        httpClient.createService(
            UserProfileService::class.java, apiUrl
        )
    }

    override suspend fun getUserProfile(userId: String): RemoteUserProfileResponse {
        return checkInternetAndReturn(service).getUserProfile(userId = userId)
    }

    override suspend fun updateUserProfile(userId: String, input: UpdateUserFieldsInput) {
        checkInternetAndReturn(service).updateUserFields(userId = userId, body = input)
    }

    private fun <T : Any?> checkInternetAndReturn(value: T): T {
        return if (isInternetAvailable())
            value
        else
            throw NoInternet()
    }
}
