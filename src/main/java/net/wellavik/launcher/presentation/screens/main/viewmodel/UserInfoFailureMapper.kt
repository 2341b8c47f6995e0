/*
 * Wraps any Throwable in ErrorResponse.Unexpected inside a Failure, returned as a succeeding
 * Single. A Result<UserInfo, ErrorResponse> stream then delivers errors as values.
 */
package net.wellavik.launcher.presentation.screens.main.viewmodel

import io.reactivex.Single
import io.reactivex.SingleSource
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libs.lib_oauth.managers.model.UserInfo

object UserInfoFailureMapper : (Throwable) -> SingleSource<Result<UserInfo, ErrorResponse>> {
    override fun invoke(throwable: Throwable) = Single.just<Result<UserInfo, ErrorResponse>>(Failure(ErrorResponse.Unexpected(throwable)))
}
