/*
 * Converts a throwable from the delete use case into a Single emitting
 * Failure(DeleteTaskError.NotDeleted); with onErrorResumeNext the subscriber gets the error as an
 * ordinary result instead of an onError signal.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel

import io.reactivex.Single
import io.reactivex.SingleSource as x
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libs.core_domain_task.usecases.deletetask.DeleteTaskError

internal object DeleteTaskErrorMapper : (Throwable) -> x<Result<Boolean, ErrorResponse>> {
    override fun invoke(error: Throwable): x<Result<Boolean, ErrorResponse>> {
        val errorResponse = DeleteTaskError.NotDeleted(error)
        val failure = Failure(error = errorResponse)
        return Single.just(failure)
    }
}
