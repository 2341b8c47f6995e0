/*
 * Retrofit interface with one form-encoded POST that sets a vendor's hired value.
 */
package net.wellavik.core.core_domain_messages.data.datasources.remotemessages.services

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/** The planner tools API: whether a vendor of the user's team is hired (1) or discarded (0). */
internal interface ToolsService {

    /**
     * vendorId fills the path and hired goes as a form field; Response<Void> carries no body, so
     * callers can look only at status and headers.
     */
    @FormUrlEncoded
    @POST("vendors/{vendorId}/hired")
    fun markAsRead(@Path("vendorId") vendorId: Int, @Field("hired") hired: Int): Single<Response<Void>>
}
