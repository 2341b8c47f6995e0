/*
 * Contract for fetching postponed task info converted to a type the caller chooses, emitted once
 * as a success or error Result.
 */
package net.wellavik.libs.core_domain_task.usecases.getpostponedtaskinfo

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface PostponedTaskInfoFetcher {
    fun <T : Any> fetchPostponedTaskInfo(outType: KClass<T>): Single<Result<T, ErrorResponse>>
}
