/*
 * Adapts the checklist view model to its screen. The screen calls methods under its own names,
 * each forwarding to a ChecklistCallbacks action, and it reads viewStateLiveData, which maps each
 * ChecklistViewState inside ViewState.Content to a CheckListState. getVisibleGroups reads the last
 * posted state to know which groups are drawn.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.TaskGroupItem
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskStatus
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView2

/**
 * The checklist as its screen uses it (ChecklistViewModelImpl implements it): the screen's calls are
 * the view model's [ChecklistCallbacks] under the screen's names, and its states are the view model's
 * told as [CheckListState]. Retry on the connection error view loads again.
 */
interface ChecklistViewModel : ChecklistCallbacks, ConnectionErrorView2 {

    /**
     * With no backing field, the getter builds a new mapped LiveData on every read, so a screen
     * should observe one instance rather than read the property again.
     */
    val viewStateLiveData: LiveData<ViewState>
        get() = viewState.map { state -> toScreenState(state) }

    override fun onRetry() = showError()

    /** A silent load keeps the list on screen, without the loading view. */
    fun loadTasks(status: TaskStatus = selectedTaskStatus.value ?: TaskStatus.TODO, silently: Boolean = false) =
        getAllTasks(status, silently)

    fun setRefreshing(refreshing: Boolean) = setTrackingPending(refreshing)

    /**
     * The screen's names map one to one onto ChecklistCallbacks, and clearSearch is simply
     * searchTasks with null.
     */
    fun setTaskCompleted(taskId: Int, completed: Boolean) = updateTaskCompleted(taskId, completed)

    fun setStatusFilter(status: TaskStatus) = changeTaskStatusFilter(status)

    fun setSearchQuery(query: String?) = searchTasks(query)

    fun clearSearch() = searchTasks(null)

    fun finalizeRemoval(taskId: Int) = deleteTask(taskId)

    fun trackEvent(category: String, label: String) = trackClick(category, label)

    fun showMessage(label: String) = trackSwipe(label)

    fun getFilterList(): LiveData<List<String>> = categoryNames

    /**
     * searchQuery holds String?, so the String values read through this cast can still be null.
     */
    @Suppress("UNCHECKED_CAST")
    fun getSelectedFilter(): LiveData<String> = searchQuery as LiveData<String>

    /** The banner's close: it is dismissed and the list drawn again without it. */
    fun resetScroll() {
        dismissPostponementBanner()
        changeTaskStatusFilter(selectedTaskStatus.value ?: TaskStatus.TODO)
    }

    /** The groups last drawn, or all groups before any. */
    fun getVisibleGroups(): List<TaskGroupItem> =
        when (val state = (viewState.value as? ViewState.Content)?.value) {
            is ChecklistViewState.TasksLoaded -> state.data
            is ChecklistViewState.TaskChanged -> state.data
            is ChecklistViewState.TasksRemoved -> state.data
            is ChecklistViewState.SearchResults -> state.data
            else -> taskGroups
        }

    /**
     * Any state that is not Content of a ChecklistViewState, Error and Loading included, passes
     * through as it is.
     */
    private fun toScreenState(state: ViewState): ViewState {
        val content = (state as? ViewState.Content)?.value as? ChecklistViewState ?: return state
        // Example: a silent load posts Loading(usingCachedContent = true), which is shown as
        // Loading(false) so the list stays, while a full load shows the loading view. A completed
        // task's VendorSelection becomes TaskChangeConfirmed with shouldSuggestVendors true, and a
        // reopened task's becomes one with false.
        return ViewState.Content(
            when (content) {
                is ChecklistViewState.Loading -> CheckListState.Loading(!content.usingCachedContent)
                is ChecklistViewState.TasksLoaded -> CheckListState.GroupsFiltered(content.data, true)
                is ChecklistViewState.TaskChanged -> CheckListState.TaskChanged(content.data, content.taskId)
                is ChecklistViewState.TasksRemoved -> CheckListState.TaskDeleted(content.data)
                is ChecklistViewState.SearchResults -> CheckListState.TasksFilteredByCategory(content.data)
                is ChecklistViewState.VendorSelection ->
                    CheckListState.TaskChangeConfirmed(content.category, content.isCompleted)
            }
        )
    }
}
