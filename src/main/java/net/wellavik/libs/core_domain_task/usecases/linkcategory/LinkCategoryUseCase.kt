/*
 * Contract for linking a category to a task and getting the outcome back converted to a type the
 * caller chooses.
 */
package net.wellavik.libs.core_domain_task.usecases.linkcategory

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface LinkCategoryUseCase {

    fun <T : Any> requestLinkCategory(
        taskId: Int,
        categoryId: Int,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>
}
