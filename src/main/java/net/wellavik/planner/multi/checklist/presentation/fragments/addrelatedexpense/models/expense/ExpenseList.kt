/*
 * Holds the expense list a task can be linked to: categories, each with its budgets, where every
 * budget is one expense identified by its budgetId.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.models.expense

/** The couple's expenses by budget category, in the shape of the task domain's expense list. */
data class ExpenseList(val categories: List<Category> = emptyList()) {
    data class Category(val categoryId: Int = 0, val title: String = "", val budgets: List<Budget> = emptyList())

    data class Budget(val budgetId: Int = 0, val title: String = "")
}
