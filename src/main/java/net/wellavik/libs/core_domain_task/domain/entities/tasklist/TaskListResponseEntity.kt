/*
 * Domain form of the checklist: a header with counts, the groups of task items, tracking data and
 * an optional postponement banner. Each item's banner is a domain BannerEntity.
 */
package net.wellavik.libs.core_domain_task.domain.entities.tasklist

import net.wellavik.libs.core_domain_task.domain.entities.BannerEntity

/** The checklist: its progress, the tasks grouped by period, and the postponement banner if any. */
data class TaskListResponseEntity(
    val header: Header,
    val taskGroups: List<TaskGroup>,
    val trackingInfo: TrackingInfo,
    val postponementBanner: PostponementBanner?
) {
    data class Header(val totalTasks: Int, val completedTasks: Int)

    /**
     * Items keep the list order they arrive in; toast is one text per group, not per item.
     */
    data class TaskGroup(val title: String, val subtitle: String, val toast: String, val items: List<TaskItem>)

    /** date is seconds since the epoch, 0 when the task has none. */
    data class TaskItem(
        val taskId: Int,
        val title: String,
        val date: Long,
        val isCompleted: Boolean,
        val isOverdue: Boolean,
        val isEssential: Boolean,
        val isPostponed: Boolean,
        val showVendorSelector: Boolean,
        val category: Category,
        val banner: BannerEntity?
    )

    /**
     * Only text is non-null; id, icon and url may each be missing.
     */
    data class Category(val id: Int?, val text: String, val icon: String?, val url: String?)

    data class TrackingInfo(val url: String, val javascript: String)

    data class PostponementBanner(val title: String, val buttonTitle: String)
}
