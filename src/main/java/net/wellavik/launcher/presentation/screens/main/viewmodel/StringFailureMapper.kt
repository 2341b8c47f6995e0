/*
 * Converts any Throwable into a Single that succeeds with a Failure wrapping
 * ErrorResponse.Unexpected. Callers receive a Result<String, ErrorResponse> value instead of an
 * error.
 */
package net.wellavik.launcher.presentation.screens.main.viewmodel

import io.reactivex.Single
import io.reactivex.SingleSource
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result

object StringFailureMapper : (Throwable) -> SingleSource<Result<String, ErrorResponse>> {
    override fun invoke(throwable: Throwable) = Single.just<Result<String, ErrorResponse>>(Failure(ErrorResponse.Unexpected(throwable)))
}
