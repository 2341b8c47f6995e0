/*
 * Contract for loading tasks converted to a caller-chosen class, emitted once as a Result.
 */
package net.wellavik.libs.core_domain_task.usecases.getalltasks

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface GetAllTasksUseCase {
    fun <T : Any> getAllTasks(type: KClass<T>): Single<Result<T, ErrorResponse>>
}
