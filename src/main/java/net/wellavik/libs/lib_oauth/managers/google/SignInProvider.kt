package net.wellavik.libs.lib_oauth.managers.google

import io.reactivex.Observable
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libs.lib_oauth.managers.model.UserInfo

interface SignInProvider {

    fun signInWithGoogle(): Observable<Result<UserInfo, ErrorResponse>>

    /**
     * When filterByAuthorized is true, only accounts previously used to sign in are offered.
     */
    fun signInWithOneTap(filterByAuthorized: Boolean): Observable<Result<UserInfo, ErrorResponse>>

    fun signInWithPassword(email: String, password: String)


}
