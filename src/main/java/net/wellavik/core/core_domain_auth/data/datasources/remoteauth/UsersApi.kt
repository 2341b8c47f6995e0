/*
 * Declares the password-recovery endpoint, posting the email as the form field mail and returning
 * the raw Response in a Single; checkEmailExists uses it to test whether an account exists.
 */
package net.wellavik.core.core_domain_auth.data.datasources.remoteauth

import io.reactivex.Single
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.RemoteResponse
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface UsersService {
    @FormUrlEncoded
    @POST("users/password/recover")
    fun recoverPassword(
        @Field("mail") email: String
    ): Single<Response<RemoteResponse>>
}
