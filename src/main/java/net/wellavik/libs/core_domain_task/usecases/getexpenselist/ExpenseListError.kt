/*
 * Expense-list error type; NotFound carries the data-layer cause so callers can match on it.
 */
package net.wellavik.libs.core_domain_task.usecases.getexpenselist

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class ExpenseListError : ErrorResponse() {
    data class NotFound(override val cause: Throwable? = null) : ExpenseListError()
}
