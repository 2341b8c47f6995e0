/*
 * Declares the Google sign-in operations, each returning a Single of Result. signIn defaults to
 * the full-screen flow, and signInWithPassword reports nothing back.
 */
package net.wellavik.libs.lib_oauth.managers.google

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libs.lib_oauth.managers.model.UserInfo

interface SignInProvider {

    fun signInWithGoogle(): Single<Result<UserInfo, ErrorResponse>>

    fun signIn(): Single<Result<UserInfo, ErrorResponse>> = signInWithGoogle()

    fun signInWithOneTap(filterByAuthorized: Boolean): Single<Result<UserInfo, ErrorResponse>>

    fun signInWithPassword(email: String, password: String)


}
