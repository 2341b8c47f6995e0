/*
 * A messages-specific error, returned beside the general ErrorResponse cases.
 */
package net.wellavik.core.core_domain_vendor.usecases.getdirectorymessages

import net.wellavik.libraries.base.classes.ErrorResponse

/** A messages request the backend refused (NotFound or BadRequest). */
sealed class DirectoryMessagesError : ErrorResponse() {
    /**
     * cause holds the underlying error when one is known.
     */
    data class InvalidRequest(override val cause: Throwable? = null) : DirectoryMessagesError()
}
