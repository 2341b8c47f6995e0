package net.wellavik.libs.core_domain_task.usecases.addpostponedtasks

import net.wellavik.libraries.base.classes.ErrorResponse

/**
 * Error class to indicate that have errors in the interactor [AddPostponedTasksInteractor]
 */
sealed class AddPostponedTasksError : ErrorResponse() {

    /**
     * Covers generic errors that could happen while trying to add a new task
     * @param cause of error(Optional)
     */
    data class NotAdded(
        override val cause: Throwable? = null
    ) : AddPostponedTasksError()
}
