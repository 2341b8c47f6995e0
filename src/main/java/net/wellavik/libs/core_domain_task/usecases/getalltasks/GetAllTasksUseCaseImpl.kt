/*
 * Reads the task list from TaskRepository and turns every outcome into a Result of the requested
 * type. Stream errors are first folded into a Failure, so the map step sees only Success or
 * Failure. Successes are converted through Converter, and failures are translated into
 * ErrorResponse types.
 */
package net.wellavik.libs.core_domain_task.usecases.getalltasks

import io.reactivex.Single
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
import net.wellavik.libs.core_domain_task.domain.repositories.TaskRepository

class GetAllTasksUseCaseImpl(
    private val repository: TaskRepository,
) : GetAllTasksUseCase, Converter {

    override fun <T : Any> getAllTasks(type: KClass<T>): Single<Result<T, ErrorResponse>> = repository.getTaskList()
        .onErrorResumeNext {
            Single.just(Failure(Unexpected(cause = it)))
        }
        .map {
            when (it) {
                is Success -> try {
                    // Any Exception thrown by convert is reported as ErrorResponse.Unexpected, not
                    // as a stream error.
                    Success(it.value.convert(type))
                } catch (exception: java.lang.Exception) {
                    Failure(ErrorResponse.Unexpected(exception))
                }

                is Failure -> Failure(mapError(it.error))
            }
        }

    /**
     * NotFound and NoInternet get specific types, and any other CustomError becomes
     * ErrorResponse.Unexpected. The original error is kept as the cause.
     */
    private fun mapError(error: CustomError): ErrorResponse = when (error) {
        is NotFound -> GetAllTasksError.NotFound(error)
        is NoInternet -> ErrorResponse.NoInternet(error)
        else -> ErrorResponse.Unexpected(error)
    }
}
