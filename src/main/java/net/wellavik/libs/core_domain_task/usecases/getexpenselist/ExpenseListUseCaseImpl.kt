/*
 * Loads expenses from BudgetRepository and hands them back as the caller's type inside a Result. A
 * repository error signal is first turned into Failure(Unexpected) by ExpenseListErrorMapper, so
 * those failures reach the caller as a Result value rather than as an error on the Single. Then
 * map either converts the entity or translates the data-layer CustomError into a domain
 * ErrorResponse.
 */
package net.wellavik.libs.core_domain_task.usecases.getexpenselist

import io.reactivex.Single
import io.reactivex.SingleSource
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter
import net.wellavik.libs.core_domain_task.domain.entities.ExpenseListEntity
import net.wellavik.libs.core_domain_task.domain.repositories.BudgetRepository

class ExpenseListUseCaseImpl(
    private val repository: BudgetRepository
) : ExpenseListUseCase, Converter {

    override fun <T : Any> execute(type: KClass<T>): Single<Result<T, ErrorResponse>> {
        return repository.getExpenses()
            .onErrorResumeNext(ExpenseListErrorMapper)
            .map { result ->
                when (result) {
                    is Success -> {
                        try {
                            // Conversion is done by Converter.convert; any exception it throws
                            // becomes ErrorResponse.Unexpected instead of an error signal.
                            Success(result.value.convert(type))
                        } catch (e: Exception) {
                            Failure(ErrorResponse.Unexpected(e))
                        }
                    }
                    is Failure -> Failure(result.error.toErrorResponse())
                }
            }
    }

    // Mapeador de errores de data al nivel de dominio
    private fun CustomError.toErrorResponse(): ErrorResponse = when (this) {
        is NotFound -> ExpenseListError.NotFound(this)
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }

    /**
     * Fallback for onErrorResumeNext: every thrown error becomes Failure(Unexpected), which
     * toErrorResponse then maps to ErrorResponse.Unexpected through its else branch.
     */
    private object ExpenseListErrorMapper : (Throwable) -> SingleSource<Result<ExpenseListEntity, CustomError>> {
        override fun invoke(error: Throwable): SingleSource<Result<ExpenseListEntity, CustomError>> {
            return Single.just(
                Failure(Unexpected(cause = error))
            )
        }
    }

}
