/*
 * Holds the new-expense screen's data: the categories offered, the expense as saved, the
 * selected-category state and the errors. The errors are Throwable objects, so one can travel as a
 * ViewState error or be listed together with others.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model

/** A budget category an expense can go in (in the domain, a budget whose id is the category's). */
data class ExpenseCategory(val budgetId: Int = 0, val title: String = "") {
    /**
     * The title is what shows wherever the category is turned into text.
     */
    override fun toString(): String = title
}

/** An expense as created. */
data class Budget(val budgetId: Int = 0, val title: String = "", val categoryId: Int = 0, val estimatedCost: Float = 0f)

sealed class AddNewExpenseState {
    data class ExpenseCategorySelected(val category: ExpenseCategory?) : AddNewExpenseState()
}

/** What is wrong with the new expense, field by field, or that it could not be saved. */
sealed class AddNewExpenseError : Throwable() {
    object CategoryEmpty : AddNewExpenseError()
    object DescriptionEmpty : AddNewExpenseError()
    object DescriptionInvalid : AddNewExpenseError()
    object AmountEmpty : AddNewExpenseError()
    class GeneralError(override val cause: Throwable? = null) : AddNewExpenseError()
}
