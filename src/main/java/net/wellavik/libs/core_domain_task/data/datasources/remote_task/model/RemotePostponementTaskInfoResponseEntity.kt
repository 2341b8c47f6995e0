package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model

/** What the add-postponed-tasks sheet shows: how many tasks would be added, and its texts. */
data class RemotePostponementTaskInfoResponseEntity(
    val title: String,
    val description: String,
    val buttonTitle: String,
    val totalTasks: Int
)
