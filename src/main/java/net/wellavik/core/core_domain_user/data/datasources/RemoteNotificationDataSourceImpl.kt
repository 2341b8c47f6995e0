/*
 * Reads and updates a user's notification settings through a lazily built remote service. Each
 * request is preceded by a connectivity check that throws NoInternet when offline. Reads return
 * the service result as-is, while updates inspect the HTTP response and turn a non-successful
 * status into a typed CustomError. The same isInternetAvailable callback is consulted again after
 * an update returns, so it can be called twice per update.
 */
package net.wellavik.core.core_domain_user.data.datasources

import net.wellavik.core.core_domain_user.data.entities.notifications.RemoteNotificationsSettingsEntity
import net.wellavik.core.core_domain_user.data.services.NotificationsService
import net.wellavik.core.core_domain_user.domain.entities.notifications.UpdateNotificationsInput
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Unauthorized
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter
import net.wellavik.libraries.httpclient.client.HttpClient
import java.net.HttpURLConnection
import retrofit2.Response

internal class RemoteNotificationDataSourceImpl(
    private val httpClient: HttpClient,
    private val apiUrl: String,
    private val isInternetAvailable: () -> Boolean
) : NotificationRemoteDataSource, Converter {

    private val service by lazy { httpClient.createService(NotificationsService::class.java, apiUrl) }

    override suspend fun getNotifications(userId: String): RemoteNotificationsSettingsEntity =
        service.ensureInternet().getNotifications(userId)

    override suspend fun updateNotifications(userId: String, updateNotifications: UpdateNotificationsInput) {
        // Connectivity is checked before the request and again after the response arrives; if the
        // device went offline meanwhile, NoInternet is thrown even when the server answered
        // successfully.
        service.ensureInternet().updateNotifications(userId, updateNotifications).checkResponseIfOnline()
    }

    /**
     * Retrofit treats codes 200 to 299 as successful; for anything else the error body text,
     * possibly null, becomes the cause message.
     */
    private fun Response<Unit>.checkResponse() {
        if (isSuccessful.not()) {
            val cause = Throwable(errorBody()?.string())
            throw code().toCustomError(cause)
        }
    }

    private fun Response<Unit>.checkResponseIfOnline() {
        // Only when still online is the status inspected; otherwise the response is discarded.
        if (isInternetAvailable()) checkResponse()
        else throw NoInternet()
    }

    /**
     * Maps a status code to an error type: 400 gives BadRequest, 401 gives Unauthorized, 404 gives
     * NotFound, and any other code, such as 500 or 403, gives Unexpected.
     */
    private fun Int.toCustomError(cause: Throwable): CustomError = when (this) {
        HttpURLConnection.HTTP_BAD_REQUEST -> BadRequest(cause = cause)
        HttpURLConnection.HTTP_UNAUTHORIZED -> Unauthorized(cause = cause)
        HttpURLConnection.HTTP_NOT_FOUND -> NotFound(cause = cause)
        else -> Unexpected(cause = cause)
    }

    private fun <T> T.ensureInternet(): T {
        if (isInternetAvailable()) return this
        throw NoInternet()
    }
}
