/*
 * Creates a task through the repository and converts the returned TaskResponseEntity to the class
 * passed as type. Repository exceptions become Failure(Unexpected); then, in map, a Success is
 * converted and every Failure, whatever its CustomError, is reported as NotCreated, with no
 * separate connectivity response.
 */
package net.wellavik.libs.core_domain_task.usecases.createnewtask

import io.reactivex.Single
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter
import net.wellavik.libs.core_domain_task.domain.entities.task.TaskResponseEntity
import net.wellavik.libs.core_domain_task.domain.repositories.TaskRepository
import kotlin.reflect.KClass

class CreateNewTaskImpl(
    private val repository: TaskRepository
) : CreateNewTask, Converter {

    /**
     * Arguments reach the repository by position, so dueDate, entityId and priority here fill the
     * interface's date, periodId and categoryId.
     */
    override fun <T : Any> create(
        title: String,
        description: String?,
        dueDate: String?,
        entityId: Int?,
        priority: Int,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> =
        repository.createTask(title, description, dueDate, entityId, priority)
            .onErrorResumeNext { error: Throwable ->
                Single.just<Result<TaskResponseEntity, CustomError>>(Failure(Unexpected(cause = error)))
            }
            .map<Result<T, ErrorResponse>> { result ->
                when (result) {
                    is Success -> try {
                        // A conversion that throws any Exception is caught and reported as
                        // NotCreated, so the Single still emits a value.
                        Success(result.value.convert(type))
                    } catch (e: Exception) {
                        Failure(CreateNewTaskError.NotCreated(e))
                    }
                    is Failure -> Failure(toErrorResponse(result.error))
                }
            }

    /**
     * Mappers
     */

    private fun toErrorResponse(e: CustomError): ErrorResponse = CreateNewTaskError.NotCreated(e)

}
