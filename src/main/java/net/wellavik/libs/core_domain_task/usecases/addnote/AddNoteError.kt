/*
 * Failure type AddNoteInteractor returns for every error, carrying the original as cause.
 */
package net.wellavik.libs.core_domain_task.usecases.addnote

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class AddNoteError : ErrorResponse(){

    data class NotAdded(override val cause: Throwable? = null) : AddNoteError()
}
