/*
 * Holds the checklist's plain data: the filter choice, the progress header, the periods with their
 * tasks, and the loaded response with its tracking info and postponement banner.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities

import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem

/** Which tasks the checklist shows. */
enum class TaskStatus { TODO, DONE, ALL }

/** The progress header: done out of all. */
data class Header(var totalTasks: Int = 0, var completedTasks: Int = 0)

/** One period of the checklist with its tasks. */
data class TaskGroup(
    val title: String = "",
    val subtitle: String = "",
    val toast: String = "",
    val items: List<TaskItem> = emptyList()
)

/** The checklist as loaded, in the shape of the task domain's task list. */
data class TaskResponse(
    val header: Header? = null,
    val taskGroups: List<TaskGroup>? = null,
    val trackingInfo: TrackingInfo = TrackingInfo(),
    val postponementBanner: PostponementBanner? = null
) {
    /**
     * Empty strings are the defaults when the response brings no tracking info.
     */
    data class TrackingInfo(val url: String = "", val javascript: String = "")

    /**
     * A response without a banner leaves postponementBanner null rather than holding an empty one.
     */
    data class PostponementBanner(val title: String = "", val buttonTitle: String = "")
}
