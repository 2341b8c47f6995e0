package net.wellavik.libs.core_domain_task.domain.repositories

import io.reactivex.t

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libs.core_domain_task.domain.entities.BudgetEntity
import net.wellavik.libs.core_domain_task.domain.entities.ExpenseListEntity

interface BudgetRepository {

    fun getExpenses(): t<Result<ExpenseListEntity, CustomError>>

    /**
     * Creates a budget from a title, item count and amount; failures come back as CustomError.
     */
    fun createBudget(title: String, count: Int, amount: Float): t<Result<BudgetEntity, CustomError>>

    fun getBudgets(): t<Result<List<ExpenseListEntity.Budget>, CustomError>>
}
