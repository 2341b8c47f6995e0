/*
 * Declares the failure types a note deletion reports; NotDeleted carries an optional underlying
 * cause.
 */
package net.wellavik.libs.core_domain_task.usecases.deletenote

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class DeleteNoteError : ErrorResponse() {

    data class NotDeleted(
        override val cause: Throwable? = null
    ) : DeleteNoteError()
}
