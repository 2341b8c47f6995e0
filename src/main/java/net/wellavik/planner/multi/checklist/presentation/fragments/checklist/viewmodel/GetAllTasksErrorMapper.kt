/*
 * Maps any throwable from loading all tasks to a Single emitting Failure(ErrorResponse.Unexpected)
 * wrapping it; with onErrorResumeNext the load subscriber receives it as an ordinary result and
 * shows an error state.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel

import io.reactivex.Single
import io.reactivex.SingleSource as x
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskResponse

internal object GetAllTasksErrorMapper :
    (Throwable) -> x<Result<TaskResponse, ErrorResponse>> {
    override fun invoke(error: Throwable): x<Result<TaskResponse, ErrorResponse>> {
        val errorResponse = ErrorResponse.Unexpected(error)
        val failure = Failure(error = errorResponse)
        return Single.just(failure)
    }
}
