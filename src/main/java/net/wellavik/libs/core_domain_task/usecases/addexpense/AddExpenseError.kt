package net.wellavik.libs.core_domain_task.usecases.addexpense

import net.wellavik.libraries.base.classes.ErrorResponse

/**
 * Failures of AddExpenseInteractor; NotAdded wraps a repository CustomError or a conversion
 * exception.
 */
sealed class AddExpenseError: ErrorResponse() {

    /**
     * Covers generic errors that could happen while trying to add a new expense
     * @param cause of error(Optional)
     */
    data class NotAdded(
        override val cause: Throwable? = null
    ) : AddExpenseError()

}
