/*
 * Declares the checklist's state and actions, and its two state vocabularies. ChecklistCallbacks
 * is what the view model exposes: live data for the header, the filters, the search and the state,
 * plus the task actions. The view model posts ChecklistViewState values as ViewState.Content, and
 * the screen contract turns each one into a CheckListState before the screen draws it.
 * ChecklistUiError marks a failed status change or a failed delete.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel

import androidx.lifecycle.MutableLiveData
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.VendorCategory
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.TaskGroupItem
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.Header
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskResponse
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskStatus

/** The checklist's state and actions, as its view model implements them. */
interface ChecklistCallbacks {
    var trackingUrl: String?
    val postponementBanner: TaskResponse.PostponementBanner?
    val taskGroups: MutableList<TaskGroupItem>
    /**
     * Its Content carries ChecklistViewState values; other ViewState kinds pass to the screen
     * unchanged.
     */
    val viewState: MutableLiveData<ViewState>
    val header: MutableLiveData<Header>
    val categoryNames: MutableLiveData<List<String>>
    val selectedTaskStatus: MutableLiveData<TaskStatus>
    val searchQuery: MutableLiveData<String?>

    fun setTrackingPending(value: Boolean)
    fun trackSwipe(label: String)
    fun trackClick(category: String, label: String)
    fun updateTaskCompleted(taskId: Int, isCompleted: Boolean)
    fun removeTask(taskId: Int)
    fun restoreTask(taskId: Int)
    fun deleteTask(taskId: Int)
    fun changeTaskStatusFilter(status: TaskStatus)
    fun searchTasks(searchQuery: String?)
    fun dismissPostponementBanner()
    fun showError()

    /** Loads the checklist; by default again under the filter shown. */
    fun getAllTasks(
        initialSelectedFilter: TaskStatus = selectedTaskStatus.value ?: TaskStatus.TODO,
        usingCachedContent: Boolean = false,
    )
}

/** What the view model posts as ViewState.Content. */
sealed class ChecklistViewState {
    /**
     * usingCachedContent true means the list on screen stays while loading; the screen gets
     * Loading(false) for it.
     */
    data class Loading(val usingCachedContent: Boolean) : ChecklistViewState()
    /**
     * taskId names the changed task, and data is the full group list after the change.
     */
    data class TaskChanged(val taskId: Int, val data: List<TaskGroupItem>) : ChecklistViewState()
    data class TasksLoaded(val data: List<TaskGroupItem>, val preventTrack: Boolean) : ChecklistViewState()
    data class TasksRemoved(val data: List<TaskGroupItem>) : ChecklistViewState()
    data class SearchResults(val data: List<TaskGroupItem>) : ChecklistViewState()
    /**
     * isCompleted is the task's new state; category is the vendor category, if any, whose vendors
     * may be suggested.
     */
    data class VendorSelection(val taskId: Int, val isCompleted: Boolean, val category: VendorCategory?) :
        ChecklistViewState()
}

/** What the checklist screen draws, as ViewState.Content of [ChecklistViewModel.viewStateLiveData]. */
sealed class CheckListState {
    /**
     * isLoading false keeps the current list instead of showing the loading view.
     */
    data class Loading(val isLoading: Boolean) : CheckListState()
    /**
     * isPagination is true for every full load.
     */
    data class GroupsFiltered(val groups: List<TaskGroupItem>, val isPagination: Boolean) : CheckListState()
    data class TaskChanged(val groups: List<TaskGroupItem>, val taskId: Int) : CheckListState()
    data class TaskDeleted(val groups: List<TaskGroupItem>) : CheckListState()
    data class TasksFilteredByCategory(val groups: List<TaskGroupItem>) : CheckListState()
    /**
     * shouldSuggestVendors comes from whether the task was just completed.
     */
    data class TaskChangeConfirmed(val category: VendorCategory?, val shouldSuggestVendors: Boolean) :
        CheckListState()
}

/** Failures the checklist tells with a message, leaving the list as it is. */
sealed class ChecklistUiError : ErrorResponse() {
    /**
     * cause keeps the underlying failure, when one is known.
     */
    data class ChangeStatusUiError(override val cause: Throwable? = null) : ChecklistUiError()
    data class DeleteTaskUiError(override val cause: Throwable? = null) : ChecklistUiError()
}
