/*
 * Loads new-task form data from TaskRepository and converts it to the caller's type inside a
 * Result. Repository error signals are turned into Failure(Unexpected) by NewTaskFormErrorMapper.
 * Then map sends every failure, conversion errors included, to NewTaskFormError.NotFound, so
 * callers see a single error kind.
 */
package net.wellavik.libs.core_domain_task.usecases.getnewtaskformdata

import io.reactivex.Single
import io.reactivex.SingleSource
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter
import net.wellavik.libs.core_domain_task.domain.entities.taskformdata.TaskFormResponseEntity
import net.wellavik.libs.core_domain_task.domain.repositories.TaskRepository

class NewTaskFormUseCaseImpl(
    private val repository: TaskRepository
) : NewTaskFormUseCase, Converter {

    override fun <T : Any> execute(type: KClass<T>): Single<Result<T, ErrorResponse>> {
        return repository.getNewTaskFormData()
            .onErrorResumeNext(NewTaskFormErrorMapper)
            .map { result ->
                when (result) {
                    is Success -> {
                        try {
                            // An exception from convert is reported as NotFound, not Unexpected,
                            // and the exception is kept as the cause.
                            Success(result.value.convert(type))
                        } catch (e: Exception) {
                            Failure(NewTaskFormError.NotFound(e))
                        }
                    }
                    is Failure -> Failure(result.error.toErrorResponse())
                }
            }
    }

    /**
     * The kind of CustomError is not checked: Unexpected from the mapper and any repository
     * failure alike become NotFound wrapping it.
     */
    private fun CustomError.toErrorResponse(): ErrorResponse = NewTaskFormError.NotFound(this)

    private object NewTaskFormErrorMapper : (Throwable) -> SingleSource<Result<TaskFormResponseEntity, CustomError>> {
        override fun invoke(error: Throwable): SingleSource<Result<TaskFormResponseEntity, CustomError>> {
            return Single.just(Failure(Unexpected(cause = error)))
        }
    }
}
