/*
 * Loads budgets from BudgetRepository and converts each list element to the requested class.
 * Stream errors are folded into a Failure first. Every failure, including a conversion exception,
 * ends as GetExpenseCategoryListError.NotFound.
 */
package net.wellavik.libs.core_domain_task.usecases.getexpensecategorylist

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

class GetExpenseCategoryListUseCaseImpl(
    private val repository: BudgetRepository,
) : GetExpenseCategoryListUseCase, Converter {

    override fun <T : Any> getExpenseCategories(classType: KClass<T>): Single<Result<List<T>, ErrorResponse>> {
        return repository.getBudgets()
            .onErrorResumeNext {
                Single.just(Failure(Unexpected(cause = it)))
            }
            .map { result ->
                when (result) {
                    is Failure -> Failure(mapError(result.error))
                    is Success -> try {
                        // One element that fails conversion discards the whole list. For example,
                        // a three-item list with a bad second item yields a single NotFound
                        // failure.
                        Success(result.value.map { it.convert(classType) })
                    } catch (exception: Exception) {
                        Failure(GetExpenseCategoryListError.NotFound(exception))
                    }
                }
            }
    }

    private fun mapError(error: CustomError): ErrorResponse = GetExpenseCategoryListError.NotFound(error)
}
