/*
 * Holds the data the task form screens pass around: the choices a task can be given, a task as
 * saved, the states drawn through ViewState, and one error type for each step that can fail. Every
 * field has a default, so each model can be built empty.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.managetask.model

import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.planner.multi.checklist.presentation.commons.models.Category
import net.wellavik.planner.multi.checklist.presentation.commons.models.Period
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskDetail

/** The periods and categories a task can be given. */
data class ManageTaskForm(val periods: List<Period> = emptyList(), val categories: List<Category> = emptyList())

/** A task as saved by a create or an edit. */
data class ManageTaskResponse(val task: TaskDetail = TaskDetail())

/**
 * What the form screen draws: the choices to pick from, a task's detail, or whether the form can
 * be submitted.
 */
sealed class ManageTaskState {
    data class Form(val form: ManageTaskForm) : ManageTaskState()
    data class Task(val task: TaskDetail) : ManageTaskState()
    data class Validity(val isValid: Boolean) : ManageTaskState()
}

/** Which step of the task form failed; [error] is the use case's error. */
sealed class ManageTaskError(val error: Throwable?) : ErrorResponse(error) {
    /**
     * Each subclass only passes its cause on to ErrorResponse, so the failing step is told by the
     * subclass and not by the cause.
     */
    class FormData(error: Throwable?) : ManageTaskError(error)
    class Create(error: Throwable?) : ManageTaskError(error)
    class Edit(error: Throwable?) : ManageTaskError(error)
}
