/*
 * Use case contract for saving a task's note, which reports failure as an ErrorResponse instead of
 * the repository's CustomError.
 */
package net.wellavik.libs.core_domain_task.usecases.addnote

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface AddNoteUseCase {
    /** Saves text as the task's note, replacing the one it had. */
    fun addNote(text: String, taskId: Int): Single<Result<Boolean, ErrorResponse>>
}
