/*
 * The caller picks the result type through a KClass, so one call can yield whichever model it
 * needs.
 */
package net.wellavik.libs.core_domain_task.usecases.unlinkcategory

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/** Removes the vendor category of a task and returns the task's detail converted to [type]. */
interface UnlinkCategoryUseCase {
    fun <T : Any> requestUnlinkCategory(taskId: Int, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
