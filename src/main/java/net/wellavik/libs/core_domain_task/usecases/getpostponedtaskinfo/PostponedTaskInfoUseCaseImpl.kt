/*
 * Fetches postponed task info from the task repository and turns it into a Result of the caller's
 * requested type. Errors thrown by the stream are first folded into an Unexpected failure, so the
 * Single emits a Result instead of an error. A success is then converted, and a failure's error is
 * remapped.
 */
package net.wellavik.libs.core_domain_task.usecases.getpostponedtaskinfo

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter
import net.wellavik.libs.core_domain_task.domain.entities.PostponementTaskInfoResponseEntity
import net.wellavik.libs.core_domain_task.domain.repositories.TaskRepository

class PostponedTaskInfoUseCaseImpl(
    private val taskRepository: TaskRepository
) :
    PostponedTaskInfoFetcher, Converter {

    override fun <T : Any> fetchPostponedTaskInfo(outType: KClass<T>): Single<Result<T, ErrorResponse>> {
        return taskRepository.getPostponedTaskInfo()
            .onErrorResumeNext { exception: Throwable ->
                Single.just<Result<PostponementTaskInfoResponseEntity, CustomError>>(
                    Failure(Unexpected(cause = exception))
                )
            }
            .map { result ->
                when (result) {
                    is Success -> {
                        // If the conversion to outType throws, the exception is reported as
                        // NotFound instead of being passed on.
                        try {
                            Success(result.value.convert(outType))
                        } catch (e: Exception) {
                            Failure(PostponedTaskInfoError.NotFound(e))
                        }
                    }
                    is Failure -> Failure(
                        mapCustomError(result.error)
                    )
                }
            }
    }

    /**
     * Only NoInternet keeps its own kind. Every other CustomError, including the Unexpected built
     * above, becomes NotFound wrapping the error itself.
     */
    private fun mapCustomError(error: CustomError): ErrorResponse {
        return when (error) {
            is NoInternet -> ErrorResponse.NoInternet(error)
            else -> PostponedTaskInfoError.NotFound(error)
        }
    }
}
