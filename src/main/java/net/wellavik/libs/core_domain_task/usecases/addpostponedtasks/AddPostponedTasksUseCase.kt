/*
 * Use case contract that is invoked like a function and answers with a Boolean result or an
 * ErrorResponse failure.
 */
package net.wellavik.libs.core_domain_task.usecases.addpostponedtasks

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface AddPostponedTasksUseCase {
    /** Adds the tasks the user postponed back to the checklist. */
    operator fun invoke(): Single<Result<Boolean, ErrorResponse>>
}
