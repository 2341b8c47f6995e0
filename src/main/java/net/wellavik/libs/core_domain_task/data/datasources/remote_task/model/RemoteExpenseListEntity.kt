/*
 * Nests budgets under their categories. To get a flat list of every budget a task can link to,
 * flatten each category's budgets.
 */
package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model

/**
 * The expenses a task can be linked to, by budget category. The category list endpoint answers
 * with [Budget] entries too, whose budgetId is then the id of a budget category.
 */
data class RemoteExpenseListEntity(val categories: List<Category>) {
    /**
     * budgets may be empty, which leaves a category with nothing to link.
     */
    data class Category(val categoryId: Int, val title: String, val budgets: List<Budget>)

    data class Budget(val budgetId: Int, val title: String)
}
