/*
 * Error type for the new-task form; NotFound keeps the underlying cause for callers.
 */
package net.wellavik.libs.core_domain_task.usecases.getnewtaskformdata

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class NewTaskFormError : ErrorResponse() {
    data class NotFound(override val cause: Throwable? = null) : NewTaskFormError()
}
