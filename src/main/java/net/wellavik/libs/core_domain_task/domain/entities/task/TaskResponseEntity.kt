package net.wellavik.libs.core_domain_task.domain.entities.task

import net.wellavik.libs.core_domain_task.domain.entities.TaskDetailResponseEntity

/** The task as saved by a create or an edit. */
data class TaskResponseEntity(val task: TaskDetailResponseEntity.TaskDetail)
