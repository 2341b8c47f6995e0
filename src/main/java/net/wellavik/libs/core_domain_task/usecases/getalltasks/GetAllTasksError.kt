/*
 * Sealed error family for fetching all tasks, with a single not-found case.
 */
package net.wellavik.libs.core_domain_task.usecases.getalltasks

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class GetAllTasksError : ErrorResponse() {
    data class NotFound(override val cause: Throwable? = null) : GetAllTasksError()
}
