/*
 * Declares three Retrofit endpoints for guest layer info under the tools path. Each returns a cold
 * RxJava Single wrapping a Retrofit Response, so HTTP errors arrive as values.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest

import io.reactivex.Single

import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestlayer.RemoteGuestLayerInfoEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestlayer.RemoteGuestLayerInfoInput
import net.wellavik.libraries.base.classes.PojoResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface RemoteGuestLayerApi {

    /**
     * A parameterless GET whose reply body is not parsed. Only the status code shows the result.
     */
    @GET("tools/showGuestLayerLater")
    fun deferGuestLayer(): Single<Response<Void>>

    @GET("tools/guestLayer")
    fun getGuestLayerInfo(): Single<Response<PojoResponse<RemoteGuestLayerInfoEntity>>>

    /**
     * Reading and writing share the tools/guestLayer path and are told apart only by GET versus
     * PUT.
     */
    @PUT("tools/guestLayer")
    fun updateGuestLayer(@Body input: RemoteGuestLayerInfoInput): Single<Response<Void>>
}
