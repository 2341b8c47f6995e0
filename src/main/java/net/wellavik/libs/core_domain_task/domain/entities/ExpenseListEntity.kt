/*
 * Nested list of expense categories, each holding its budgets as id and title pairs.
 */
package net.wellavik.libs.core_domain_task.domain.entities

/**
 * Expenses by budget category. In the list of budget categories each entry is a [Budget] whose
 * budgetId is the category's id.
 */
data class ExpenseListEntity(val categories: List<Category>) {
    data class Category(val categoryId: Int, val title: String, val budgets: List<Budget>)

    data class Budget(val budgetId: Int, val title: String)
}
