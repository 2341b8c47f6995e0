/*
 * Error type for task detail fetching; NotFound can carry the underlying cause.
 */
package net.wellavik.libs.core_domain_task.usecases.gettaskdetail

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class TaskDetailError : ErrorResponse() {
    data class NotFound(override val cause: Throwable? = null) : TaskDetailError()
}
