/*
 * Turns any throwable from a change-status call into a successful Single carrying
 * Failure(ChangeStatusError.NotChanged), so onErrorResumeNext keeps the stream alive and the
 * subscriber gets the error as a result rather than an onError signal.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel

import io.reactivex.Single
import io.reactivex.SingleSource as x
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libs.core_domain_task.usecases.changestatustask.ChangeStatusError

internal object ChangeStatusErrorMapper : (Throwable) -> x<Result<Boolean, ErrorResponse>> {
    override fun invoke(error: Throwable): x<Result<Boolean, ErrorResponse>> {
        val errorResponse = ChangeStatusError.NotChanged(error)
        val failure = Failure(error = errorResponse)
        return Single.just(failure)
    }
}
