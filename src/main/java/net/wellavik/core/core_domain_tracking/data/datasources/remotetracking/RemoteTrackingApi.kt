/*
 * Retrofit declaration of the tracking endpoint: one form-encoded POST, resolved against the
 * service's base URL, whose single field carries the whole tracking.
 */
package net.wellavik.core.core_domain_tracking.data.datasources.remotetracking

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RemoteTrackingApi {

    /**
     * [trackings] is the serialized tracking (JSON). The answer has no body that the app reads.
     */
    @FormUrlEncoded
    @POST("trackings")
    fun sendInternalTrackings(@Field("trackings") trackings: String): Single<Response<Void>>
}
