package net.wellavik.libs.core_domain_task.usecases.addexpense

import io.reactivex.Single

import kotlin.reflect.KClass

import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/**
 * Creates a budget and returns it converted to a caller-chosen type. Failures can also be
 * Unexpected rather than AddExpenseError, hence the ErrorResponse type.
 */
interface AddExpenseUseCase {

    /**
     * to add a new Budget
     * @param title, title of the budget
     * @param categoryId, id of the budget category the expense goes in
     * @param amount, money amount
     * @param type, class the created budget is converted to
     * @return t of Result to notify the status of the use case call,
     * it could be a success containing the created budget converted to [type]
     * or it could be a failure containing [AddExpenseError] to notify possible
     * mistakes that the client side could want to manage
     */
    fun <T: Any> addExpense(title: String, categoryId: Int, amount: Float, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
