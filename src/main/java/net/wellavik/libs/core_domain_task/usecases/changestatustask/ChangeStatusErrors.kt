/*
 * Converts a repository CustomError into the ErrorResponse given to status-change callers.
 */
package net.wellavik.libs.core_domain_task.usecases.changestatustask

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.NoInternet

/**
 * ErrorMapper custom error to an error response
 */
internal fun CustomError.toErrorResponse(): ErrorResponse {
    // NoInternet keeps its own response; any other error becomes NotChanged, with the original
    // kept as its cause.
    return if (this is NoInternet) ErrorResponse.NoInternet(this)
    else ChangeStatusError.NotChanged(this)
}
