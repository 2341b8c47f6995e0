/*
 * Error cases for postponed task info; NotFound can carry the underlying cause.
 */
package net.wellavik.libs.core_domain_task.usecases.getpostponedtaskinfo

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class PostponedTaskInfoError : ErrorResponse() {
    data class NotFound(override val cause: Throwable? = null) :
        PostponedTaskInfoError()
}
