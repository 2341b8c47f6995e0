/*
 * Fetches a task's detail by id from the repository and delivers it as a Result of the caller's
 * requested type. Stream errors become an Unexpected failure and successes are converted. Any
 * failure ends as TaskDetailError.NotFound.
 */
package net.wellavik.libs.core_domain_task.usecases.gettaskdetail

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter
import net.wellavik.libs.core_domain_task.domain.entities.TaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.domain.repositories.TaskRepository

class TaskDetailUseCaseImpl(private val repository: TaskRepository) : TaskDetailFetcher, Converter {

    override fun <T : Any> fetchTaskDetail(
        id: Int,
        outType: KClass<T>
    ): Single<Result<T, ErrorResponse>> {
        return repository.getTaskDetail(id)
            .onErrorResumeNext { error: Throwable ->
                Single.just<Result<TaskDetailResponseEntity, CustomError>>(
                    Failure(Unexpected(cause = error))
                )
            }
            .map { result ->
                when (result) {
                    is Success -> {
                        // A conversion that throws is caught and reported as NotFound, with that
                        // exception as its cause.
                        try {
                            Success(result.value.convert(outType))
                        } catch (e: Exception) {
                            Failure(TaskDetailError.NotFound(e))
                        }
                    }
                    is Failure -> Failure(
                        mapCustomError(result.error)
                    )
                }
            }
    }

    /**
     * NoInternet gets no separate case here. Every CustomError becomes NotFound carrying the
     * error's cause rather than the error itself.
     */
    private fun mapCustomError(error: CustomError): ErrorResponse {
        return TaskDetailError.NotFound(error.cause)
    }

}
