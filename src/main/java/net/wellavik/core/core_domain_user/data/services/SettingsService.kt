/*
 * Retrofit endpoints for a user's account settings: fetching them, plus PATCH calls for community
 * messages, linking and unlinking accounts, email, password and deactivation, each addressed by
 * the user id in the relative path. Calls that return Response hand back HTTP error statuses as
 * values, while calls that declare a body type throw on error statuses.
 */
package net.wellavik.core.core_domain_user.data.services

import net.wellavik.core.core_domain_user.data.entities.settings.RemoteSettingsEntity
import net.wellavik.core.core_domain_user.data.entities.settings.RemoteUserSettingsCookiesResponse
import net.wellavik.core.core_domain_user.domain.entities.settings.CommunitySettingsInput
import net.wellavik.core.core_domain_user.domain.entities.settings.DeactivateAccountInput
import net.wellavik.core.core_domain_user.domain.entities.settings.EmailInput
import net.wellavik.core.core_domain_user.domain.entities.settings.PasswordInput
import net.wellavik.core.core_domain_user.domain.entities.settings.UnlinkAccountInput
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path

internal interface SettingsService {

    @GET("{userId}/settings")
    suspend fun getSettings(
        @Path("userId") userId: String,
    ): RemoteSettingsEntity

    @PATCH("{userId}/communityMessages")
    suspend fun updateCommunitySettings(
        @Path("userId") userId: String,
        @Body body: CommunitySettingsInput,
    ): Response<Unit>

    @PATCH("{userId}/unlinkAccount")
    suspend fun unlinkAccount(
        @Path("userId") userId: String,
        @Body body: UnlinkAccountInput,
    ): Response<Unit>

    /**
     * Sends EmailInput, the same body type linkAccount uses, but decodes a cookies response on
     * success.
     */
    @PATCH("{userId}/updateEmail")
    suspend fun updateEmail(
        @Path("userId") userId: String,
        @Body body: EmailInput,
    ): RemoteUserSettingsCookiesResponse

    @PATCH("{userId}/deactivateAccount")
    suspend fun deactivateAccount(
        @Path("userId") userId: String,
        @Body body: DeactivateAccountInput,
    ): Response<Unit>

    @PATCH("{userId}/updatePassword")
    suspend fun updatePassword(
        @Path("userId") userId: String,
        @Body body: PasswordInput,
    ): RemoteUserSettingsCookiesResponse

    /**
     * Not a suspend function: it returns an RxJava Single with a Void body, which needs an RxJava
     * call adapter registered on the Retrofit instance, and the request runs only when the Single
     * is subscribed.
     */
    @PATCH("{userId}/linkAccountAdd")
    fun linkAccount(
        @Path("userId") userId: String,
        @Body body: EmailInput,
    ): io.reactivex.Single<Response<Void>>
}
