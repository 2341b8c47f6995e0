/*
 * Asks CategoryRepository to link a category to a task, then converts the reply to the requested
 * type. onErrorResumeNext is placed before map, so a repository error reaches map as a Failure
 * value and not as an error on the Single. Whether the repository fails, reports a failure or the
 * conversion throws, the caller gets LinkCategoryError.NotLinked with the underlying problem as
 * its cause.
 */
package net.wellavik.libs.core_domain_task.usecases.linkcategory

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter
import net.wellavik.libs.core_domain_task.domain.repositories.CategoryRepository

class LinkCategoryUseCaseImpl(
    private val repository: CategoryRepository
) : LinkCategoryUseCase, Converter {

    override fun <T : Any> requestLinkCategory(
        taskId: Int,
        categoryId: Int,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> =
        repository
            .getLinkCategory(
                taskId = taskId,
                categoryId = categoryId
            )
            .onErrorResumeNext { Single.just(Failure(Unexpected(cause = it))) }
            .map { result ->
                when (result) {
                    is Success -> try {
                        // An Exception from Converter's convert is caught and reported as
                        // NotLinked, not as an error on the Single.
                        Success(result.value.convert(type))
                    } catch (e: Exception) {
                        Failure(LinkCategoryError.NotLinked(cause = e))
                    }

                    is Failure -> Failure(result.error.toErrorResponse())
                }
            }

    /**
     * For example, a repository RuntimeException ends as NotLinked(cause = Unexpected(cause =
     * RuntimeException)).
     */
    private fun CustomError.toErrorResponse(): ErrorResponse =
        LinkCategoryError.NotLinked(cause = this)
}
