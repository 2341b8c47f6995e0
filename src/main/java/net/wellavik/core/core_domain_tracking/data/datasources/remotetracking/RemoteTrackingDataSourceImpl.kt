/*
 * Sends internal tracking data over HTTP and turns the response into a Result. Each call
 * serializes the input to JSON and builds a Retrofit service from the HttpClient and rootUrl. The
 * response then maps to Success(true), or to a CustomError chosen by status code. When the
 * connectivity check fails, a NoInternet failure is returned instead.
 */
package net.wellavik.core.core_domain_tracking.data.datasources.remotetracking

import io.reactivex.Single
import net.wellavik.core.core_domain_tracking.data.datasources.remotetracking.model.RemoteSendInternalTrackingsInput
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unauthorized
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter
import net.wellavik.libraries.httpclient.client.HttpClient
import retrofit2.Response

class RemoteTrackingDataSourceImpl(
    private val httpClient: HttpClient,
    private val rootUrl: String,
    private val isInternetAvailable: () -> Boolean
) : RemoteTrackingDataSource, Converter {

    override fun sendInternalTrackings(
        input: RemoteSendInternalTrackingsInput
    ): Single<Result<Boolean, CustomError>> =
        createApi().sendInternalTrackings(serialize(input)).mapIfConnected()

    private fun serialize(input: RemoteSendInternalTrackingsInput): String = input.toJson()

    private fun createApi(): RemoteTrackingApi =
        httpClient.createService(RemoteTrackingApi::class.java, rootUrl)

    private fun Single<Response<Void>>.mapIfConnected(): Single<Result<Boolean, CustomError>> {
        // Connectivity is checked when the Single is built, not when it is subscribed. When
        // offline, this code never subscribes to the request Single and emits NoInternet instead.
        return if (isInternetAvailable()) {
            map { it.toResult() }
        } else {
            Single.just(Failure(NoInternet()))
        }
    }

    private fun Response<Void>.toResult(): Result<Boolean, CustomError> {
        return if (isSuccessful) {
            Success(true)
        } else {
            // The error body text, which may be null, becomes the message of the Throwable carried
            // inside the CustomError.
            val exception = Throwable(errorBody()?.string())
            Failure(code().toCustomError(exception))
        }
    }

    /**
     * Maps an HTTP status to an error type: for example, 404 gives NotFound, and 500 falls through
     * to Unexpected.
     */
    private fun Int.toCustomError(exception: Throwable): CustomError {
        return when (this) {
            400 -> BadRequest(cause = exception)
            401 -> Unauthorized(cause = exception)
            404 -> NotFound(cause = exception)
            else -> Unexpected(cause = exception)
        }
    }
}
