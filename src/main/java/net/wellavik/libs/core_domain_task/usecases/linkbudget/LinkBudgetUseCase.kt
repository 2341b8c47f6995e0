/*
 * Contract for linking a budget to a task and getting the outcome back converted to a type the
 * caller picks.
 */
package net.wellavik.libs.core_domain_task.usecases.linkbudget

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface LinkBudgetUseCase {

    fun <T : Any> requestLinkBudget(
        taskId: Int,
        budgetId: Int,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>
}
