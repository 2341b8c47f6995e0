/*
 * Sends a review over HTTP and folds the answer into a Result, checking connectivity before any
 * request is built.
 */
package net.wellavik.core.core_domain_review.data.datasources.remotereview

import io.reactivex.Single
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.extensions.toCustomError
import net.wellavik.libraries.httpclient.client.HttpClient

class RemoteReviewDataSourceImpl(
    private val httpClient: HttpClient,
    private val apiUrl: String,
    private val isInternetAvailable: () -> Boolean
) : RemoteReviewDataSource {

    override fun sendReview(input: SendReviewInput): Single<Result<Boolean, CustomError>> {
        // With no connection nothing is sent, and the Single succeeds at once carrying
        // Failure(NoInternet).
        if (!isInternetAvailable()) return Single.just(Failure(NoInternet()))
        // A 2xx gives Success(true). Any other status, say 404, goes to toCustomError with a
        // Throwable whose message is the error body text, or null when there is no error body.
        return httpClient.createService(RemoteReviewApi::class.java, apiUrl)
            .sendReview(input.comment, input.userId, input.appVersion, input.system, input.deviceModel, input.deviceToken)
            .map { response ->
                if (response.isSuccessful) Success(true)
                else Failure(response.code().toCustomError(Throwable(response.errorBody()?.string())))
            }
    }
}
