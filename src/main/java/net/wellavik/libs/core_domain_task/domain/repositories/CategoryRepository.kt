/*
 * Contract for linking and unlinking a task's vendor category. getLinkCategory performs a link
 * despite its get prefix, and error mapping is left to the use cases.
 */
package net.wellavik.libs.core_domain_task.domain.repositories

import io.reactivex.Single
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libs.core_domain_task.domain.entities.TaskDetailResponseEntity

/** The vendor category of a task; both calls answer with the task's detail. */
interface CategoryRepository {
    fun getLinkCategory(taskId: Int, categoryId: Int): Single<Result<TaskDetailResponseEntity, CustomError>>

    fun unlinkCategory(taskId: Int): Single<Result<TaskDetailResponseEntity, CustomError>>
}
