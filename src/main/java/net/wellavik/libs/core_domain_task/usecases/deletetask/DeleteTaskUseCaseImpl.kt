/*
 * Deletes a task through TaskRepository and turns failures into response errors. delete turns a
 * stream error into Failure(Unexpected), then passes Success through and sends each Failure
 * through mapError.
 */
package net.wellavik.libs.core_domain_task.usecases.deletetask

import io.reactivex.Single
import io.reactivex.SingleSource
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libs.core_domain_task.domain.repositories.TaskRepository

class DeleteTaskUseCaseImpl(
    private val repository: TaskRepository
) : DeleteTaskUseCase {

    override fun delete(taskId: Int): Single<Result<Boolean, ErrorResponse>> {
        // The error handler comes before map, so a thrown repository error e ends as
        // Failure(NotDeleted(cause = Unexpected(e))). Exceptions thrown inside map itself are not
        // caught by this handler.
        return repository.deleteTask(taskId)
            .onErrorResumeNext(DeleteTaskUnexpectedMapper)
            .map { result ->
                when (result) {
                    is Success -> result
                    is Failure -> Failure(mapError(result.error))
                }
            }
    }

    private fun mapError(
        error: CustomError
    ): ErrorResponse {
        // NoInternet keeps its own response type as ErrorResponse.NoInternet; any other
        // CustomError, Unexpected included, becomes NotDeleted with that error as cause.
        return when (error) {
            is NoInternet -> ErrorResponse.NoInternet(error)
            else -> DeleteTaskError.NotDeleted(cause = error)
        }
    }

    // Turns any stream error into an Unexpected failure result.
    private object DeleteTaskUnexpectedMapper : Function1<Throwable, SingleSource<Result<Boolean, CustomError>>> {
        override fun invoke(error: Throwable): SingleSource<Result<Boolean, CustomError>> {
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
