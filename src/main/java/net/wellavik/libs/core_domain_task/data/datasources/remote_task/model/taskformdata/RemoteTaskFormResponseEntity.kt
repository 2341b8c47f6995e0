package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.taskformdata

import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteTaskDetailResponseEntity

/** The choices of the task form. */
data class RemoteTaskFormResponseEntity(
    val periods: List<RemoteTaskDetailResponseEntity.Item>,
    val categories: List<RemoteTaskDetailResponseEntity.Item>
)
