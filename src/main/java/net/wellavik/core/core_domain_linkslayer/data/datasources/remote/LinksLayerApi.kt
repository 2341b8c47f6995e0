/*
 * Retrofit form-encoded POST to a URL given by the caller, sending the field completed (default 1)
 * and returning the raw response with no body.
 */
package net.wellavik.core.core_domain_linkslayer.data.datasources.remote

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

internal interface LinksLayerApi {

    @FormUrlEncoded
    @POST
    fun linksLayerShowed(
        @Url action: String,
        @Field("completed") completed: Int = 1
    ): Single<Response<Void>>
}
