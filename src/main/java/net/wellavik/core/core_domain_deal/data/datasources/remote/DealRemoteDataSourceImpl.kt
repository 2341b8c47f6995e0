/*
 * Fetches deals and opts in to deals over HTTP, turning each Retrofit response into a Result with
 * a CustomError failure. Both calls go through executeWithConnectionCheck. toResult then maps the
 * status and body, and a final step either unwraps the PojoResponse envelope or re-wraps the
 * success.
 */
package net.wellavik.core.core_domain_deal.data.datasources.remote

import io.reactivex.Single
import net.wellavik.core.core_domain_deal.data.datasources.remote.model.DealModel
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.PojoResponse
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unauthorized
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.httpclient.client.HttpClient
import retrofit2.Response

class DealRemoteDataSourceImpl(
    private val httpClient: HttpClient,
    private val apiUrl: String,
    private val isInternetAvailable: () -> Boolean
) : DealRemoteDataSource {
    override fun findAll(): Single<Result<DealModel, CustomError>> {
        // The deal payload sits in the envelope's response field; failures pass through unchanged.
        return executeWithConnectionCheck(createDealsApi().fetchDeals()).map { it.unwrapPojoResponse() }
    }

    override fun optInDeals(dealIds: List<Int>): Single<Result<Any, CustomError>> =
        executeWithConnectionCheck(createDealsApi().optInDeal(dealIds)).map {
            it.toFinalResult()
        }

    /**
     * Connectivity is checked once, when the public method runs, not on subscribe. When offline,
     * the request is never subscribed and NoInternet is returned. Transport exceptions are not
     * caught here, so they reach subscribers as stream errors.
     */
    private fun <T> executeWithConnectionCheck(request: Single<Response<T>>): Single<Result<T, CustomError>> =
        when (isInternetAvailable()) {
            true -> request.map { response -> response.toResult() }
            false -> Single.just(Failure(NoInternet()))
        }

    private fun createDealsApi(): DealsApi =
        httpClient.createService(DealsApi::class.java, apiUrl)

    private fun <T> Result<T, CustomError>.toFinalResult(): Result<T, CustomError> = when (this) {
        is Success -> Success(value)
        is Failure -> this
    }

    private fun <T> Result<PojoResponse<T>, CustomError>.unwrapPojoResponse(): Result<T, CustomError> =
        when (this) {
            is Success -> Success(value.response)
            is Failure -> this
        }

    private fun <T> Response<T>.toResult(): Result<T, CustomError> =
        when {
            isSuccessful -> {
                // A successful status with no parsed body counts as NotFound, e.g. a 204.
                body()?.let { Success(it) } ?: Failure(NotFound())
            }

            else -> {
                // The error body's text becomes the Throwable message, which is null when there is
                // no error body.
                Failure(
                    code().toCustomError(
                        Throwable(errorBody()?.string()),
                    ),
                )
            }
        }

    /**
     * Only 400, 401 and 404 get their own types; e.g. 500 or 403 ends as Unexpected.
     */
    private fun Int.toCustomError(throwable: Throwable): CustomError =
        when (this) {
            400 -> BadRequest(cause = throwable)
            401 -> Unauthorized(cause = throwable)
            404 -> NotFound(cause = throwable)
            else -> Unexpected(cause = throwable)
        }
}
