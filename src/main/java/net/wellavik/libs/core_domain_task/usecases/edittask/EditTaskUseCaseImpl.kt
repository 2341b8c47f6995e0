/*
 * Saves an edited task through TaskRepository and returns it converted to a type the caller
 * chooses. edit turns stream errors into Failure(Unexpected) and converts a successful
 * TaskResponseEntity to type. It maps failures from both the repository and the conversion to
 * NotUpdated.
 */
package net.wellavik.libs.core_domain_task.usecases.edittask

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
import net.wellavik.libs.core_domain_task.domain.entities.task.TaskResponseEntity
import net.wellavik.libs.core_domain_task.domain.repositories.TaskRepository

class EditTaskUseCaseImpl(
    private val repository: TaskRepository
) : EditTaskUseCase, Converter {

    override fun <T : Any> edit(
        taskId: Int,
        title: String,
        description: String?,
        notes: String?,
        priority: Int?,
        status: Int,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> {
        // The six values go to editTask by position. The error handler is typed for
        // TaskResponseEntity results and sits before map, so conversion exceptions are handled by
        // the try block, not by it.
        return repository.editTask(taskId, title, description, notes, priority, status)
            .onErrorResumeNext(EditTaskUnexpectedMapper)
            .map { result ->
                when (result) {
                    is Success -> {
                        try {
                            // If conversion to type throws an Exception, the edit is reported as
                            // Failure(NotUpdated) with that exception as cause rather than as a
                            // stream error.
                            val converted = result.value.convert(type)
                            Success(converted)

                        } catch (e: Exception) {
                            Failure(
                                EditTaskError.NotUpdated(
                                    cause = e
                                )
                            )
                        }
                    }

                    is Failure -> Failure(mapError(result.error))
                }
            }
    }

    private fun mapError(
        error: CustomError
    ): ErrorResponse {
        // Every CustomError, NoInternet and Unexpected included, becomes NotUpdated with the
        // original error kept as cause.
        return EditTaskError.NotUpdated(
            cause = error
        )
    }

    // Turns any stream error into an Unexpected failure result.
    private object EditTaskUnexpectedMapper : Function1<Throwable, SingleSource<Result<TaskResponseEntity, CustomError>>> {
        override fun invoke(error: Throwable): SingleSource<Result<TaskResponseEntity, CustomError>> {
            return Single.just(
                Failure(
                    Unexpected(
                        cause = error
                    )
                )
            )
        }
    }
}
