package net.wellavik.libs.core_domain_task.usecases.unlinkbudget

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/**
 * Unlinks the budget of a task, by the task's id alone; no budget id is needed, unlike linking.
 */
interface UnlinkBudgetUseCase {

    /**
     * Failures arrive as a Failure value inside the Single, not as onError.
     */
    fun <T : Any> requestUnlinkBudget(
        taskId: Int,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>
}
