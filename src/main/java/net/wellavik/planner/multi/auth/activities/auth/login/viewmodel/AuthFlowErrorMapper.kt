/*
 * Catches anything thrown later in LoginViewModel.authenticate, such as inside its doOnSuccess,
 * and emits it as Failure(ErrorResponse.Unexpected), so the chain ends with a value rather than an
 * error.
 */
package net.wellavik.planner.multi.auth.activities.auth.login.viewmodel

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.planner.multi.auth.activities.auth.model.AuthResponse

object AuthFlowErrorMapper : (Throwable) -> Single<Result<AuthResponse, ErrorResponse>> {
    override fun invoke(exception: Throwable): Single<Result<AuthResponse, ErrorResponse>> = Single.just<Result<AuthResponse, ErrorResponse>>(Failure(ErrorResponse.Unexpected(exception)))
}
