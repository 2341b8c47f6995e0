package net.wellavik.libs.core_domain_task.domain.entities

/** The texts of the add-postponed-tasks sheet and how many tasks it adds. */
data class PostponementTaskInfoResponseEntity(
    val title: String,
    val description: String,
    val buttonTitle: String,
    val totalTasks: Int
)
