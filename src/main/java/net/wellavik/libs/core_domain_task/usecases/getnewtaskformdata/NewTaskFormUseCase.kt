/*
 * Contract for loading new-task form data converted to a caller-chosen type T, with failures
 * reported as ErrorResponse in the Result.
 */
package net.wellavik.libs.core_domain_task.usecases.getnewtaskformdata

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface NewTaskFormUseCase {
    fun <T : Any> execute(type: KClass<T>): Single<Result<T, ErrorResponse>>
}
