/*
 * Adds a note to a task through TaskRepository and normalises the outcome into one Result. A
 * thrown stream error becomes Failure(Unexpected), and every Failure is then wrapped as
 * AddNoteError.NotAdded. A Success passes through unchanged.
 */
package net.wellavik.libs.core_domain_task.usecases.addnote

import io.reactivex.Single

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libs.core_domain_task.domain.repositories.TaskRepository

class AddNoteInteractor(private val repository: TaskRepository) : AddNoteUseCase {

    override fun addNote(text: String, taskId: Int): Single<Result<Boolean, ErrorResponse>> {
        return repository.addNote(
            text = text,
            taskId = taskId
        ).onErrorResumeNext {
            Single.just(Failure(Unexpected(cause = it)))
        }.map {
            // Success is returned as it is, so its Boolean comes straight from the repository.
            when (it) {
                is Success -> it

                is Failure -> Failure(it.error.wrapError())
            }
        }
    }

    private fun CustomError.wrapError(): ErrorResponse {
        return AddNoteError.NotAdded(this)
    }
}
