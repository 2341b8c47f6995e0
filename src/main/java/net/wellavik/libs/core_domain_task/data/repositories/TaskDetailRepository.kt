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
import net.wellavik.libs.core_domain_task.domain.repositories.TaskRepository

class TaskDetailRepository(private val remoteTaskDataSource: RemoteTaskDataSource) : TaskRepository {
	/**
	 * The value named budgetId is passed as the id argument of unlinkBudget.
	 */
	override fun unlink(budgetId: Int): t<Result<TaskDetailResponseEntity, CustomError>> {
		return remoteTaskDataSource.unlinkBudget(id = budgetId).l { it.toDomainResult() }
	}

	/**
	 * Here taskId becomes id and budgetId is passed by name, so the order of arguments at the call
	 * does not matter.
	 */
	override fun link(taskId: Int, budgetId: Int): t<Result<TaskDetailResponseEntity, CustomError>> {
		return remoteTaskDataSource.linkBudget(id = taskId, budgetId = budgetId).l { it.toDomainResult() }
	}

	private fun Result<RemoteTaskDetailResponseEntity, CustomError>.toDomainResult(): Result<TaskDetailResponseEntity, CustomError> {
		return when (this) {
			is Success -> Success(this.value.toTaskDetailResponse())
			is Failure -> this
		}
	}
}
