/*
 * Replaces an error from the Google sign-in Single with a successful Single carrying
 * Failure(ErrorResponse.Unexpected), so loginWithGoogle shows it through its failure branch.
 */
package net.wellavik.planner.multi.auth.activities.auth.login.viewmodel

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libs.lib_oauth.managers.model.UserInfo

object GoogleUserErrorMapper : (Throwable) -> Single<Result<UserInfo, ErrorResponse>> {
    override fun invoke(throwable: Throwable): Single<Result<UserInfo, ErrorResponse>> = Single.just<Result<UserInfo, ErrorResponse>>(Failure(ErrorResponse.Unexpected(throwable)))
}
