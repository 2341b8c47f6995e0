/*
 * Retrofit declaration of the review endpoint, resolved against the base URL the service is
 * created for.
 */
package net.wellavik.core.core_domain_review.data.datasources.remotereview

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RemoteReviewApi {

    /**
     * Each parameter becomes a form field of the same name, and the Void body leaves only the
     * status and the error body to read.
     */
    @FormUrlEncoded
    @POST("reviews")
    fun sendReview(
        @Field("comment") comment: String,
        @Field("userId") userId: String,
        @Field("appVersion") appVersion: String,
        @Field("system") system: String,
        @Field("deviceModel") deviceModel: String,
        @Field("deviceToken") deviceToken: String
    ): Single<Response<Void>>
}
