/*
 * Models the task detail screen. TaskDetailResponse holds a task together with its related vendor
 * category, budget, saved and recommended vendors, articles and vendor search box, and every field
 * has a default so an empty response can be built. The detail view model sets TaskDetailState
 * values as ViewState.Content and TaskDetailError values as ViewState.Error, in a fixed order
 * after each action.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.model

import net.wellavik.planner.multi.checklist.presentation.commons.models.Budget
import net.wellavik.planner.multi.checklist.presentation.commons.models.Deal
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskDetail
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.VendorCategory

/** A task with what is related to it, in the shape of the task domain's task detail. */
data class TaskDetailResponse(
    val taskDetail: TaskDetail = TaskDetail(),
    val relatedVendorCategory: RelatedVendorCategory = RelatedVendorCategory(),
    val relatedBudget: Budget = Budget(),
    val savedVendors: SavedVendors = SavedVendors(),
    val recommendedVendors: RecommendedVendors = RecommendedVendors(),
    val relatedArticles: RelatedArticles = RelatedArticles(),
    val searchMultileadVendors: SearchMultileadVendors = SearchMultileadVendors(),
) {
    data class Link(val title: String = "", val url: String = "")

    /** rate is scaled by 100 (450 is 4.5), negative when there is none. */
    data class Vendor(
        val name: String = "",
        val imageUrl: String = "",
        val location: String = "",
        val url: String = "",
        val numOfReviews: Int = 0,
        val rate: Int = -1,
    )

    /**
     * When a task is completed, the view model turns id, title, iconName and buttonLink.url into
     * the VendorCategory it suggests.
     */
    data class RelatedVendorCategory(
        val id: Int = 0,
        val title: String = "",
        val iconName: String = "",
        val boxTitle: String = "",
        val boxSubtitle: String = "",
        val nameForTracking: String = "",
        val buttonLink: Link = Link(),
        val vendor: Vendor = Vendor(),
    )

    data class SavedVendors(val title: String = "", val link: Link = Link(), val vendors: List<Vendor> = emptyList())

    data class RecommendedVendors(
        val title: String = "",
        val subtitle: String = "",
        val button: Link = Link(),
        val items: List<Vendor> = emptyList(),
    )

    data class RelatedArticles(val title: String = "", val viewAll: Link = Link(), val articles: List<Article> = emptyList())

    data class Article(val title: String = "", val category: String = "", val imageUrl: String = "", val link: String = "")

    data class SearchMultileadVendors(val title: String = "", val imageUrl: String = "", val link: Link = Link())
}

/** What the task detail screen draws, as ViewState.Content. */
sealed class TaskDetailState {
    /** The task changed: it is loaded again. */
    object Updated : TaskDetailState()

    object Refresh : TaskDetailState()

    object TaskDeleted : TaskDetailState()

    /**
     * Carries the latest response; the view model sets it after most actions, so it is usually the
     * screen's last state.
     */
    data class Detail(val response: TaskDetailResponse) : TaskDetailState()

    /** A status change is on its way; [completed] is the status asked for. */
    data class WaitingTaskStatus(val completed: Boolean) : TaskDetailState()

    /** The status changed; [category] is the vendor category to look vendors for, if any. */
    data class CompletionChanged(val completed: Boolean, val category: VendorCategory?) : TaskDetailState()

    /**
     * The list is passed on as the use case answered it, and it may be null.
     */
    data class VendorCategories(val categories: List<VendorCategory>?) : TaskDetailState()

    /**
     * The deals are the same objects as in the held detail's banner, with isChecked already
     * updated.
     */
    data class UpdateDeals(val deals: List<Deal>) : TaskDetailState()
}

/** One-off outcomes of the task detail, told as ViewState.Error. */
sealed class TaskDetailError {
    /** The task is gone: the screen is left. */
    object Dismiss : TaskDetailError()

    data class MarkedAsDone(val completed: Boolean) : TaskDetailError()

    object MarkedAsUndone : TaskDetailError()

    /**
     * Told after a note is saved, after a vendor category is linked or unlinked, and after an
     * expense is removed.
     */
    object Saved : TaskDetailError()

    /**
     * Told after a note is deleted; deleting the task gives TaskDeleted instead.
     */
    object Deleted : TaskDetailError()

    object CompletedAddExpense : TaskDetailError()

    object MarkedAsDoneWithExpense : TaskDetailError()

    /**
     * Chosen when the task's budget state was CATEGORY before linking; in every other case,
     * including when no detail is held, SavedBudgetAdded is told.
     */
    object SavedBudgetChanged : TaskDetailError()

    object SavedBudgetAdded : TaskDetailError()

    /**
     * Told after a task is completed; uncompleting tells MarkedAsUndone.
     */
    object Completed : TaskDetailError()
}
