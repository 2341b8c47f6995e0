/*
 * Marks a task complete in the repository and reports the outcome as a Result whose error side is
 * an ErrorResponse. A repository exception is first turned into a Failure holding Unexpected, and
 * then every Result passes through ResultErrorMapper and the shared toErrorResponse.
 */
package net.wellavik.libs.core_domain_task.usecases.changestatustask.completetask

import io.reactivex.Single
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libs.core_domain_task.domain.repositories.TaskRepository
import net.wellavik.libs.core_domain_task.usecases.changestatustask.toErrorResponse

class CompleteTaskUseCase(
    val repository: TaskRepository
) : CompleteTask {

    /**
     * onErrorResumeNext must come before map, so a thrown exception is mapped like any other
     * Failure and subscribers get a value rather than an error signal.
     */
    override fun markComplete(id: Int): Single<Result<Boolean, ErrorResponse>> =
        repository.completeTask(id)
            .onErrorResumeNext(ExceptionToFailureMapper)
            .map(ResultErrorMapper)

    /**
     * mappers
     */
    private object ExceptionToFailureMapper : (Throwable) -> Single<Result<Boolean, CustomError>> {
        override fun invoke(exception: Throwable): Single<Result<Boolean, CustomError>> =
            Single.just(Failure(Unexpected(cause = exception)))
    }

    private object ResultErrorMapper :
        (Result<Boolean, CustomError>) -> Result<Boolean, ErrorResponse> {
        /**
         * A Success needs no conversion, so the unchecked generic cast returns the same instance.
         */
        override fun invoke(result: Result<Boolean, CustomError>): Result<Boolean, ErrorResponse> =
            when (result) {
                is Failure -> Failure(result.error.toErrorResponse())
                is Success -> result as Result<Boolean, ErrorResponse>
            }
    }
}
