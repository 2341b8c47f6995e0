package net.wellavik.libs.core_domain_task.data.repositories

import io.reactivex.t

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libs.core_domain_task.data.toTaskDetailResponse
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.RemoteTaskDataSource
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteTaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.TaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.domain.repositories.TaskLinkRepository

class TaskDetailLinkRepository(private val remoteTaskDataSource: RemoteTaskDataSource) : TaskLinkRepository {
	override fun unlink(taskId: Int): t<Result<TaskDetailResponseEntity, CustomError>> {
		return remoteTaskDataSource.unlinkTask(id = taskId).l { it.toDomainResult() }
	}

	/**
	 * The parameters come budgetId first, but the call names both arguments, so their order here
	 * does not change what linkTask receives.
	 */
	override fun link(budgetId: Int, taskId: Int): t<Result<TaskDetailResponseEntity, CustomError>> {
		return remoteTaskDataSource.linkTask(id = taskId, budgetId = budgetId).l { it.toDomainResult() }
	}

	/**
	 * This is a private extension, so it is visible only inside this class.
	 */
	private fun Result<RemoteTaskDetailResponseEntity, CustomError>.toDomainResult(): Result<TaskDetailResponseEntity, CustomError> {
		return when (this) {
			is Success -> Success(this.value.toTaskDetailResponse())
			is Failure -> this
		}
	}
}
