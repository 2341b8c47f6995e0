/*
 * Error types for attachment uploads, each keeping its cause for ErrorResponse: RequestError for a
 * failed upload request, and AttachmentErrorResponse.BadRequest as a separate hierarchy.
 */
package net.wellavik.core.core_domain_messages.usecases.uploadattachment

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class UploadAttachmentError(cause: Throwable?) : ErrorResponse(cause) {
    class RequestError(cause: Throwable? = null) : UploadAttachmentError(cause)
}

/** The backend refused the file (for one, a type it does not take). */
sealed class AttachmentErrorResponse(cause: Throwable?) : ErrorResponse(cause) {
    class BadRequest(cause: Throwable? = null) : AttachmentErrorResponse(cause)
}
