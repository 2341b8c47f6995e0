package net.wellavik.libs.core_domain_task.domain.entities.taskformdata

import net.wellavik.libs.core_domain_task.domain.entities.TaskDetailResponseEntity

/** The periods and categories a task can be given. */
data class TaskFormResponseEntity(
    val periods: List<TaskDetailResponseEntity.Item>,
    val categories: List<TaskDetailResponseEntity.Item>
)
