/*
 * Implements the remote data source by building a Retrofit service on every call and passing each
 * Single through two stages. The first stage is a connectivity gate that also turns the HTTP
 * Response into a Result. The second unwraps the PojoResult envelope. Failed statuses, null bodies
 * and error fields inside a RemoteResponse body all become Failure values, with the CustomError
 * subtype chosen by status code.
 */
package net.wellavik.core.core_domain_locations.data.datasources.remotelocations

import io.reactivex.Single

import net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model.RemoteCityEntity
import net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model.RemoteCountryEntity
import net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model.RemoteResponse
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.PojoResult
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unauthorized
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.httpclient.client.HttpClient

import retrofit2.Response

/**
 * isInternetAvailable is queried when each request chain is built, not when it is subscribed.
 */
class RemoteLocationsDataSourceImpl(
    private val httpClient: HttpClient,
    private val apiUrl: String,
    private val isInternetAvailable: () -> Boolean,
) : RemoteLocationsDataSource {

    override fun getCountries(): Single<Result<List<RemoteCountryEntity>, CustomError>> =
        createService()
            .getCountries()
            .withInternetCheck()
            .map { it.unwrapPojoResult() }

    override fun getCities(searchText: String, countryId: String): Single<Result<List<RemoteCityEntity>, CustomError>> =
        createService()
            .getCities(searchText, countryId)
            .withInternetCheck()
            .map { it.unwrapPojoResult() }

    // ── Private helpers ───────────────────────────────────────────────────────

    // Without connectivity no request is mapped and a NoInternet failure is emitted instead
    private fun <T : Any> Single<Response<T>>.withInternetCheck(): Single<Result<T, CustomError>> =
        if (isInternetAvailable()) map { it.parseResponse() }
        else Single.just(Failure(NoInternet()))

    /**
     * A new service instance is requested from the client on every call, with apiUrl as the base
     * URL.
     */
    private fun createService(): RemoteLocationsApi {
        return httpClient.createService(RemoteLocationsApi::class.java, apiUrl)
    }

    /**
     * Unwraps a [PojoResult] success wrapper.
     * If the response is a [Success], the inner [PojoResult.result] is extracted.
     * If it's a [Failure], the error is propagated as-is.
     */
    private fun <T : Any> Result<PojoResult<T>, out CustomError>.unwrapPojoResult(): Result<T, CustomError> {
        // Failure values pass through untouched, so a NoInternet or HTTP error from the earlier
        // stage reaches the caller unchanged.
        return when (this) {
            is Success -> Success(this.value.result)
            is Failure -> this
        }
    }


    private fun <T : Any> Response<T>.parseResponse(): Result<T, CustomError> =
        if (isSuccessful) {
            val body = body()
            // A successful status with a null body is reported as NotFound.
            if (body == null) {
                Failure(NotFound())
            } else {
                // Only bodies that are a RemoteResponse are checked for an embedded error. Any
                // other body type is accepted as it is.
                val apiError = (body as? RemoteResponse<*>)?.error
                if (apiError != null) {
                    // An embedded error without a code falls back to 500, which maps to
                    // Unexpected.
                    Failure(
                        Throwable(apiError.message)
                            .toCustomError(code = apiError.code ?: 500)
                    )
                } else {
                    Success(body)
                }
            }
        } else {
            // The raw error body text becomes the Throwable message. For example, a 401 response
            // yields Unauthorized and a 503 yields Unexpected.
            Failure(
                Throwable(
                    errorBody()?.string()
                ).toCustomError(code = code())
            )
        }

    /**
     * Only 400, 401 and 404 get dedicated types. Every other code, including 500, becomes
     * Unexpected with this Throwable as its cause.
     */
    private fun Throwable.toCustomError(code: Int): CustomError = when (code) {
        400 -> BadRequest(cause = this)
        401 -> Unauthorized(cause = this)
        404 -> NotFound(cause = this)
        else -> Unexpected(cause = this)
    }

}
