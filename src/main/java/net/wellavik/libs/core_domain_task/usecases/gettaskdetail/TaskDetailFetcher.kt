/*
 * Contract for fetching one task's detail by id, converted to a type the caller chooses.
 */
package net.wellavik.libs.core_domain_task.usecases.gettaskdetail

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface TaskDetailFetcher {
    fun <T : Any> fetchTaskDetail(id: Int, outType: KClass<T>): Single<Result<T, ErrorResponse>>
}
