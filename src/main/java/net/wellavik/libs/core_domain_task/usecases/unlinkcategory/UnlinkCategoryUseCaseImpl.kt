/*
 * Unlinks through CategoryRepository, converts the task detail to the caller's type with
 * Converter, and folds every failure into UnlinkCategoryError.NotUnlinked.
 */
package net.wellavik.libs.core_domain_task.usecases.unlinkcategory

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.Converter
import net.wellavik.libs.core_domain_task.domain.repositories.CategoryRepository

/** Like UnlinkBudgetUseCaseImpl: every failure is NotUnlinked, keeping the original as cause. */
class UnlinkCategoryUseCaseImpl(private val repository: CategoryRepository) : UnlinkCategoryUseCase, Converter {
    /**
     * onErrorResumeNext turns a stream error X into Failure(Unexpected(X)), and the map then wraps
     * it again, giving NotUnlinked(cause = Unexpected(X)). A repository error therefore reaches
     * the subscriber as a Failure value rather than as a stream error.
     */
    override fun <T : Any> requestUnlinkCategory(taskId: Int, type: KClass<T>): Single<Result<T, ErrorResponse>> =
        repository.unlinkCategory(taskId)
            .onErrorResumeNext { Single.just(Failure(Unexpected(cause = it))) }
            .map { result ->
                when (result) {
                    is Success -> try {
                        Success(result.value.convert(type))
                    } catch (e: Exception) {
                        // A conversion that throws an Exception becomes NotUnlinked with that
                        // exception as its cause, even though the unlink itself succeeded.
                        Failure(UnlinkCategoryError.NotUnlinked(cause = e))
                    }

                    is Failure -> Failure(UnlinkCategoryError.NotUnlinked(cause = result.error))
                }
            }
}
