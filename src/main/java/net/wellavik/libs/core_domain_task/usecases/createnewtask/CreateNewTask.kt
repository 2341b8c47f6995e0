/*
 * Contract for creating a task and returning it converted to a class the caller chooses, with
 * failures as ErrorResponse.
 */
package net.wellavik.libs.core_domain_task.usecases.createnewtask

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result
import kotlin.reflect.KClass

interface CreateNewTask {

    fun <T : Any> create(
        title: String,
        description: String?,
        date: String?,
        periodId: Int?,
        categoryId: Int,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>

}
