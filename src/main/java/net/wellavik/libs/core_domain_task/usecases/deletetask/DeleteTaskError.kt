/*
 * Declares the failure types a task deletion reports; NotDeleted carries an optional underlying
 * cause.
 */
package net.wellavik.libs.core_domain_task.usecases.deletetask

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class DeleteTaskError : ErrorResponse() {

    data class NotDeleted(
        override val cause: Throwable? = null
    ) : DeleteTaskError()

}
