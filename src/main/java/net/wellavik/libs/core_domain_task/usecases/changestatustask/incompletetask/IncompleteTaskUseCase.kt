/*
 * Marks a task incomplete in the repository and always answers with a Result rather than an error
 * signal. Exceptions from the repository Single become Failure(Unexpected), and the mapper then
 * converts each Failure's CustomError through the shared toErrorResponse, as the complete-task use
 * case does.
 */
package net.wellavik.libs.core_domain_task.usecases.changestatustask.incompletetask

import io.reactivex.Single
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libs.core_domain_task.domain.repositories.TaskRepository
import net.wellavik.libs.core_domain_task.usecases.changestatustask.toErrorResponse

class IncompleteTaskUseCase constructor(
    private val repository: TaskRepository
) : IncompleteTask {

    /**
     * The return type is inferred from the chain as Single<Result<Boolean, ErrorResponse>>, so a
     * change to either mapper changes this signature.
     */
    override fun markIncomplete(id: Int) =
        repository.incompleteTask(id)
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
         * A Failure is rebuilt around the mapped error, while a Success is returned as the same
         * instance under an unchecked cast.
         */
        override fun invoke(result: Result<Boolean, CustomError>): Result<Boolean, ErrorResponse> =
            when (result) {
                is Failure -> Failure(result.error.toErrorResponse())
                is Success -> result as Result<Boolean, ErrorResponse>
            }
    }
}
