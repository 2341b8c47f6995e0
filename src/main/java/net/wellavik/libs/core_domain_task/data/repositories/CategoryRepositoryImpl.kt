/*
 * Implements CategoryRepository by handing each call to RemoteTaskDataSource and mapping the
 * remote answer to a task-detail Result with toTaskDetailResult. It keeps no state of its own.
 */
package net.wellavik.libs.core_domain_task.data.repositories

import io.reactivex.Single
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.RemoteTaskDataSource
import net.wellavik.libs.core_domain_task.data.toTaskDetailResult
import net.wellavik.libs.core_domain_task.domain.entities.TaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.domain.repositories.CategoryRepository

class CategoryRepositoryImpl(private val remoteTaskDataSource: RemoteTaskDataSource) : CategoryRepository {
    /**
     * Errors raised by the data source's Single are not caught here, so they reach the subscriber
     * as stream errors; only emitted values pass through the map.
     */
    override fun getLinkCategory(taskId: Int, categoryId: Int): Single<Result<TaskDetailResponseEntity, CustomError>> =
        remoteTaskDataSource.linkCategory(taskId, categoryId).map { it.toTaskDetailResult() }

    override fun unlinkCategory(taskId: Int): Single<Result<TaskDetailResponseEntity, CustomError>> =
        remoteTaskDataSource.unlinkCategory(taskId).map { it.toTaskDetailResult() }
}
