/*
 * Contract for Facebook sign-in, giving either the access token or the profile of the account,
 * each as a Single carrying a Result or an ErrorResponse.
 */
package net.wellavik.libs.lib_oauth.managers.facebook

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libs.lib_oauth.managers.model.UserInfo

interface FacebookSignInProvider {

    /** Logs in with Facebook and gives the access token. */
    fun signInWithFacebook(): Single<Result<String, ErrorResponse>>

    /** The profile of the Facebook account logged in. */
    fun linkAccount(): Single<Result<UserInfo, ErrorResponse>>
}
