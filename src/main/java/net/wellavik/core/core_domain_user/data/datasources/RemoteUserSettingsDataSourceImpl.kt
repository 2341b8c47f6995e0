/*
 * Implements the remote settings operations over a SettingsService that is rebuilt from the HTTP
 * client and API URL on each access. Suspend methods check the injected connectivity function
 * before calling the service and throw NoInternet when it returns false. Methods whose endpoints
 * return a bare Response check connectivity again afterwards and turn a non-2xx status into a
 * thrown CustomError through toError. The Single-based email method instead wraps both outcomes in
 * a Result.
 */
package net.wellavik.core.core_domain_user.data.datasources

import io.reactivex.Single
import net.wellavik.core.core_domain_user.data.entities.settings.RemoteSettingsEntity
import net.wellavik.core.core_domain_user.data.entities.settings.RemoteUserSettingsCookiesResponse
import net.wellavik.core.core_domain_user.data.services.SettingsService
import net.wellavik.core.core_domain_user.domain.entities.settings.CommunitySettingsInput
import net.wellavik.core.core_domain_user.domain.entities.settings.DeactivateAccountInput
import net.wellavik.core.core_domain_user.domain.entities.settings.EmailInput
import net.wellavik.core.core_domain_user.domain.entities.settings.PasswordInput
import net.wellavik.core.core_domain_user.domain.entities.settings.UnlinkAccountInput
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unauthorized
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.httpclient.client.HttpClient
import retrofit2.Response

class RemoteUserSettingsDataSourceImpl(
    private val httpClient: HttpClient,
    private val apiUrl: String,
    private val isInternetAvailable: () -> Boolean,
) : RemoteUserSettingsDataSource {

    // A new service instance is created on every access
    private val service: SettingsService
        get() = httpClient.createService(SettingsService::class.java, apiUrl)

    override suspend fun getSettings(userId: String): RemoteSettingsEntity =
        requireInternet(service).getSettings(userId = userId)

    /**
     * Connectivity is checked twice, by requireInternet before the request and by throwIfFailed
     * after it returns, so a connection lost in between surfaces as NoInternet whatever the
     * response status was.
     */
    override suspend fun updateCommunitySettings(
        userId: String,
        input: CommunitySettingsInput
    ) = throwIfFailed(requireInternet(service).updateCommunitySettings(userId = userId, body = input))

    override suspend fun editUserEmail(
        userId: String,
        email: String
    ): RemoteUserSettingsCookiesResponse =
        requireInternet(service).updateEmail(userId = userId, body = EmailInput(email))

    override suspend fun updatePasswordSettings(userId: String, password: String): RemoteUserSettingsCookiesResponse =
        requireInternet(service).updatePassword(userId = userId, body = PasswordInput(password))

    override suspend fun deactivateAccount(userId: String, password: String, reason: String) =
        throwIfFailed(response = requireInternet(service).deactivateAccount(userId = userId,
            body = DeactivateAccountInput(
                password = password, reason = reason
            )))

    override suspend fun unlinkAccount(userId: String, type: Int) = throwIfFailed(
        requireInternet(service).unlinkAccount(
            userId = userId, body = UnlinkAccountInput(type = type)
        )
    )

    /**
     * Sends the email through the linkAccount endpoint; the request Single is built before
     * connectivity is checked, but when offline it is replaced by an immediate Failure(NoInternet)
     * and never subscribed.
     */
    override fun editUserEmailObservable(
        userId: String, email: String
    ): Single<Result<Any, CustomError>> {
        return mapEmailResponse(
            service.linkAccount(
                userId = userId, body = EmailInput(email)
            )
        )
    }

    /**
     * Connectivity is sampled when this method runs, not when the returned Single is subscribed,
     * so a later subscription still issues the request even if the device has gone offline by
     * then.
     */
    private fun mapEmailResponse(call: Single<Response<Void>>): Single<Result<Any, CustomError>> {
        return if (isInternetAvailable()) {
            call.map { response -> response.toResult() }
        } else {
            Single.just(Failure(NoInternet()))
        }
    }

    private fun throwIfFailed(response: Response<Unit>) {
        if (isInternetAvailable()) throwOnError(response) else throw NoInternet()
    }

    /**
     * The error body text becomes the Throwable message, or null when there is no body; reading it
     * with string() consumes the body.
     */
    private fun throwOnError(response: Response<Unit>) {
        if (!response.isSuccessful) {
            throw response.code().toError(Throwable(response.errorBody()?.string()))
        }
    }

    private fun <T : Any?> requireInternet(value: T): T =
        if (isInternetAvailable()) value else throw NoInternet()

    /**
     * A 2xx status gives Success(true); any other status becomes a Failure carrying the error
     * mapped from its code.
     */
    private fun Response<Void>.toResult(): Result<Any, CustomError> {
        return if (this.isSuccessful) Success(true)
        else Failure(this.code().toError(Throwable(this.errorBody()?.string())))
    }

    /**
     * Only 400, 401 and 404 have dedicated error types; for example 403 and 500 both fall through
     * to Unexpected.
     */
    private fun Int.toError(e: Throwable): CustomError = when (this) {
        400 -> BadRequest(cause = e)
        401 -> Unauthorized(cause = e)
        404 -> NotFound(cause = e)
        else -> Unexpected(cause = e)
    }
}
