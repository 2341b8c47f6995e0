/*
 * Declares the budget data source. Each call returns an RxJava Single emitting a Result that holds
 * either the entity or a CustomError. Interactors such as AddExpenseInteractor also turn stream
 * errors into Failure values, so both failure paths reach callers as Results.
 */
package net.wellavik.libs.core_domain_task.domain.repositories

import io.reactivex.Single

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libs.core_domain_task.domain.entities.BudgetEntity
import net.wellavik.libs.core_domain_task.domain.entities.ExpenseListEntity
import net.wellavik.libs.core_domain_task.domain.entities.TaskDetailResponseEntity

interface BudgetRepository {

    fun getExpenses(): Single<Result<ExpenseListEntity, CustomError>>

    /**
     * Creates a budget from a title, budget category id and amount; failures come back as CustomError.
     */
    fun createBudget(title: String, categoryId: Int, amount: Float): Single<Result<BudgetEntity, CustomError>>

    /**
     * Emits only the nested Budget items of ExpenseListEntity, not the whole list entity that
     * getExpenses returns.
     */
    fun getBudgets(): Single<Result<List<ExpenseListEntity.Budget>, CustomError>>

    /**
     * Both linking and unlinking answer with a TaskDetailResponseEntity rather than a plain flag.
     */
    fun getLinkBudget(taskId: Int, budgetId: Int): Single<Result<TaskDetailResponseEntity, CustomError>>

    fun unlinkBudget(taskId: Int): Single<Result<TaskDetailResponseEntity, CustomError>>
}
