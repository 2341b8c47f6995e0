/*
 * Declares the Retrofit endpoints for sign-in, sign-up and two validations. Each returns an RxJava
 * Single of the raw Response, so callers read status codes and error bodies themselves;
 * form-encoded calls send maps or a single mail field, and sign-up is multipart.
 */
package net.wellavik.core.core_domain_auth.data.datasources.remoteauth

import io.reactivex.Single
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.RemoteAuthResponse
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.RemoteResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

interface AuthService {
    @FormUrlEncoded
    @POST("auth/signin")
    fun signIn(@FieldMap fields: Map<String, @JvmSuppressWildcards Any>): Single<Response<RemoteAuthResponse>>

    @Multipart
    @POST("auth/signup")
    fun signUp(
        @PartMap contractInputs: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part avatar: MultipartBody.Part?
    ): Single<Response<RemoteAuthResponse>>

    @FormUrlEncoded
    @POST("auth/email/validate")
    fun validateEmail(@Field("mail") email: String): Single<Response<RemoteResponse>>

    @FormUrlEncoded
    @POST("auth/signup/validate")
    fun validateSignUp(
        @FieldMap fields: Map<String, @JvmSuppressWildcards Any>
    ): Single<Response<RemoteResponse>>
}
