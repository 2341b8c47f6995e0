/*
 * Contract for marking a task done by id. Its implementation is registered in the task module
 * under both its own class and this interface.
 */
package net.wellavik.libs.core_domain_task.usecases.changestatustask.completetask

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface CompleteTask {
    /** Marks the task done; NoInternet stays as it is, any other failure is ChangeStatusError.NotChanged. */
    fun markComplete(id: Int): Single<Result<Boolean, ErrorResponse>>
}
