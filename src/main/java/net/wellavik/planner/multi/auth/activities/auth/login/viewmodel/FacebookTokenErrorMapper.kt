/*
 * Converts an error from the Facebook sign-in Single into Failure(ErrorResponse.Unexpected), so
 * the subscriber in loginWithFacebook receives it as a failed result.
 */
package net.wellavik.planner.multi.auth.activities.auth.login.viewmodel

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result

object FacebookTokenErrorMapper : (Throwable) -> Single<Result<String, ErrorResponse>> {
    override fun invoke(throwable: Throwable): Single<Result<String, ErrorResponse>> = Single.just<Result<String, ErrorResponse>>(Failure(ErrorResponse.Unexpected(throwable)))
}
