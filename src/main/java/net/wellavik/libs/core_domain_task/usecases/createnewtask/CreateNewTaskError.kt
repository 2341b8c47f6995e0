/*
 * Error result returned when a new task could not be created.
 */
package net.wellavik.libs.core_domain_task.usecases.createnewtask

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class CreateNewTaskError: ErrorResponse(){
    data class NotCreated(override val cause: Throwable? = null): CreateNewTaskError()
}
