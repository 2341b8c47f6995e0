/*
 * Error results that the task status-change use cases return, built on ErrorResponse.
 */
package net.wellavik.libs.core_domain_task.usecases.changestatustask

import net.wellavik.libraries.base.classes.ErrorResponse

/**
 * Use Case Errors
 */
sealed class ChangeStatusError : ErrorResponse() {
    data class NotChanged(override val cause: Throwable? = null) : ChangeStatusError()
}
