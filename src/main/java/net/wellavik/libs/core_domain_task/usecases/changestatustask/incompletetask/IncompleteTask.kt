/*
 * Counterpart of CompleteTask that reverts a task's done state, with the same result type and the
 * same double registration in the module.
 */
package net.wellavik.libs.core_domain_task.usecases.changestatustask.incompletetask

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface IncompleteTask {
    /** Marks the task pending again; failures as in CompleteTask. */
    fun markIncomplete(id: Int): Single<Result<Boolean, ErrorResponse>>
}
