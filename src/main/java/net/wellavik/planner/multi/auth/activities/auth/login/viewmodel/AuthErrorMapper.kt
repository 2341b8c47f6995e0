/*
 * Turns any error from the user-authentication call into a successful Single holding
 * Failure(ErrorResponse.Unexpected), so LoginViewModel.authenticate handles it as an ordinary
 * result.
 */
package net.wellavik.planner.multi.auth.activities.auth.login.viewmodel

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.planner.multi.auth.activities.auth.model.AuthResponse

object AuthErrorMapper : (Throwable) -> Single<Result<AuthResponse, ErrorResponse>> {
    override fun invoke(exception: Throwable): Single<Result<AuthResponse, ErrorResponse>> = Single.just<Result<AuthResponse, ErrorResponse>>(Failure(ErrorResponse.Unexpected(exception)))
}
