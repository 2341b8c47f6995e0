/*
 * Use case contract for removing a task's note, answering with a Boolean Result or an
 * ErrorResponse failure.
 */
package net.wellavik.libs.core_domain_task.usecases.deletenote

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface DeleteNoteUseCase {
    /** A task has one note, so it is deleted by the task's id. */
    fun delete(taskId: Int): Single<Result<Boolean, ErrorResponse>>
}
