/*
 * Submits previously postponed tasks through TaskRepository and returns a Boolean Result. Stream
 * errors are caught first and turned into Failure(Unexpected). The map step then translates each
 * CustomError, and unlike the other interactors it keeps a lost connection apart from other
 * failures.
 */
package net.wellavik.libs.core_domain_task.usecases.addpostponedtasks

import io.reactivex.Single

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libs.core_domain_task.domain.repositories.TaskRepository

/**
 * Interactor class in charge of adding the previously postponed tasks.
 *
 * @param taskRepository is the layer used to add the postponed tasks
 */
class AddPostponedTasksInteractor(private val taskRepository: TaskRepository) :
    AddPostponedTasksUseCase {

    /**
     * As an invoke operator, the use case is called as useCase() with no arguments.
     */
    override operator fun invoke(): Single<Result<Boolean, ErrorResponse>> =
        taskRepository.addPostponedTasks().onErrorResumeNext {
            Single.just(Failure(Unexpected(cause = it)))
        }.map {
            when (it) {
                is Success -> it
                is Failure -> Failure(it.error.wrapError())
            }
        }

    private fun CustomError.wrapError(): ErrorResponse {
        // NoInternet maps to ErrorResponse.NoInternet. Every other CustomError, including the
        // Unexpected built from a stream error, becomes AddPostponedTasksError.NotAdded.
        return when (this) {
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> AddPostponedTasksError.NotAdded(this)
        }
    }
}
