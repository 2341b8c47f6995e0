/*
 * A vendors-request error, returned beside the general ErrorResponse cases.
 */
package net.wellavik.core.core_domain_vendor.usecases.getdirectoryvendors

import net.wellavik.libraries.base.classes.ErrorResponse

/** A vendors request the backend refused (NotFound or BadRequest). */
sealed class DirectoryErrorResponse : ErrorResponse() {
    /**
     * cause holds the underlying error when one is known.
     */
    data class RequestErrorResponse(override val cause: Throwable? = null) : DirectoryErrorResponse()
}
