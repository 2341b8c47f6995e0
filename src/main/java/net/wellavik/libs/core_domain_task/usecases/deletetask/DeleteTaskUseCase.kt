/*
 * Use case contract for deleting a task by id, answering with a Boolean or an ErrorResponse.
 */
package net.wellavik.libs.core_domain_task.usecases.deletetask

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface DeleteTaskUseCase {
    fun delete(taskId: Int): Single<Result<Boolean, ErrorResponse>>
}
