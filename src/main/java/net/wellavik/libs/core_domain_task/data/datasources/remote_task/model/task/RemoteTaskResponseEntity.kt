package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.task

import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteTaskDetailResponseEntity

/** The task as saved by a create or an edit. */
data class RemoteTaskResponseEntity(val task: RemoteTaskDetailResponseEntity.TaskDetail)
