/*
 * Adds an expense by asking BudgetRepository to create a budget and reshaping the emitted Result
 * for the use case. A stream error first becomes Failure(Unexpected). Every Failure is then
 * wrapped as AddExpenseError.NotAdded. A created BudgetEntity is converted to the class the caller
 * passes in.
 */
package net.wellavik.libs.core_domain_task.usecases.addexpense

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

class AddExpenseInteractor(private val repository: BudgetRepository) : AddExpenseUseCase, Converter {

    override fun <T : Any> addExpense(
        title: String,
        categoryId: Int,
        amount: Float,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> {
        return repository.createBudget(
            title = title,
            categoryId = categoryId,
            amount = amount
        ).onErrorResumeNext {
            // Turning the error into a value lets the map below handle it. That map wraps it
            // again, so callers see NotAdded with the Unexpected as its cause.
            Single.just(Failure(Unexpected(cause = it)))
        }.map {
            when (it) {
                is Failure -> Failure(it.error.wrapError())

                is Success -> try {
                    // Any exception thrown by the Converter conversion is caught and returned as
                    // NotAdded instead of failing the Single.
                    val convert = it.value.convert(type)
                    Success(convert)
                } catch (e: Exception) {
                    Failure(AddExpenseError.NotAdded(e))
                }
            }
        }
    }

    private fun CustomError.wrapError(): ErrorResponse {
        return AddExpenseError.NotAdded(this)
    }
}
