/*
 * Asks BudgetRepository to unlink a task's budget using only the task id, then converts the reply
 * to the requested type. Because onErrorResumeNext comes before map, a repository error reaches
 * map as a Failure value. Every failure path ends as UnlinkBudgetError.NotUnlinked, which keeps
 * the underlying problem as its cause.
 */
package net.wellavik.libs.core_domain_task.usecases.unlinkbudget

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter
import net.wellavik.libs.core_domain_task.domain.repositories.BudgetRepository

class UnlinkBudgetUseCaseImpl(
    private val repository: BudgetRepository
) : UnlinkBudgetUseCase, Converter {

    override fun <T : Any> requestUnlinkBudget(
        taskId: Int,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> =
        repository
            .unlinkBudget(
                taskId = taskId
            )
            .onErrorResumeNext { Single.just(Failure(Unexpected(cause = it))) }
            .map { result ->
                when (result) {
                    is Success -> try {
                        // An Exception thrown by Converter's convert becomes NotUnlinked instead
                        // of an error on the Single.
                        Success(result.value.convert(type))
                    } catch (e: Exception) {
                        Failure(UnlinkBudgetError.NotUnlinked(cause = e))
                    }

                    is Failure -> Failure(result.error.toErrorResponse())
                }
            }

    /**
     * For example, a repository IOException ends as NotUnlinked(cause = Unexpected(cause =
     * IOException)).
     */
    private fun CustomError.toErrorResponse(): ErrorResponse =
        UnlinkBudgetError.NotUnlinked(cause = this)
}
