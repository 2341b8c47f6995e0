package net.wellavik.launcher.presentation.screens.main.viewmodel

import io.reactivex.t
import io.reactivex.x
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result

/**
 * Maps any throwable to Failure(ErrorResponse.Unexpected) and never rethrows it.
 */
object ConsentFailureMapper : (Throwable) -> x<Result<String, ErrorResponse>> {
    override fun invoke(throwable: Throwable) = t.k<Result<String, ErrorResponse>>(Failure(ErrorResponse.Unexpected(throwable)))
}
