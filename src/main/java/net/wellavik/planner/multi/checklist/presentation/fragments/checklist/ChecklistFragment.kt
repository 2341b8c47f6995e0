/*
 * Shows the planner checklist as a RecyclerView of task groups, driven by the view model's
 * ViewState LiveData. renderContent hands each content state to updateTaskList, which rebuilds the
 * adapter rows as header, filter bar, optional postponement banner, optional spacer, then the
 * groups. Create, search, postponement, status selector and task detail screens are opened from
 * here, and their callbacks either reload tasks or set pending fields that the next list update
 * uses up. The FAB model is one shared instance that each navigation callback switches on or off
 * and hands to the host through onFabChanged. The binding exists only between onCreateView and
 * onDestroyView, so every view access is null-safe.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.core_navigation.navigation_structure.interfaces.RootScreen
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.DeepNavigationController as PlannerDeepNavigator
import net.wellavik.libraries.android.classes.SnackbarAction
import net.wellavik.libraries.android.extensions.getColorCompat
import net.wellavik.libraries.android.extensions.hide
import net.wellavik.planner.multi.checklist.extensions.setBottomMargin
import net.wellavik.libraries.android.extensions.setSafeMenuItemClickListener
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.android.extensions.show
import net.wellavik.libraries.android.extensions.showSnackbar
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.lib_design_system.views.gpfilterbar.adapter.GPFilterBarItem
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.libraries.lib_events.model.EventMessage
import net.wellavik.libraries.lib_events.model.EventType
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.ChecklistAdapter as FlexibleAdapter
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.libs.lib_tracking.utils.TrackingLogMessages
import net.wellavik.navigation_structure.interfaces.NavigationEntry
import net.wellavik.navigation_structure.navigation.deepnavigationcontroller.DeepNavigationController.DeepScreenLifecycle
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory
import net.wellavik.planner.lib.legacy.providers.LegacyProvider
import net.wellavik.planner.multi.checklist.ChecklistDimens
import net.wellavik.planner.multi.checklist.ChecklistIds
import net.wellavik.planner.multi.checklist.ChecklistStrings
import net.wellavik.planner.multi.checklist.ChecklistValues
import net.wellavik.planner.multi.checklist.ChecklistViewIds
import net.wellavik.planner.multi.checklist.databinding.ChecklistBinding
import net.wellavik.planner.multi.checklist.extensions.showVendorSearch
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import net.wellavik.planner.multi.checklist.presentation.fragments.addpostposnementtasks.AddPostponementTasksSheet
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.ChecklistAdapter
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.FilterItem
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.HeaderItem
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.PostponementBannerItem
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.SpacerItem
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.SwipeActionState as SwipeableAdapter
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.TaskGroupItem
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.TaskItemRow
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.child.ChecklistTaskViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.CheckListState
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.ChecklistUiError as ChecklistCallbacksError
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.ChecklistViewModel
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.ChecklistViewModelImpl
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskStatus
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.ManageTaskSheet
import net.wellavik.planner.multi.checklist.presentation.fragments.searchtasks.SearchTasksSheet
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.TaskDetailFragment
import net.wellavik.planner.ui.fragments.fullscreendialog.FullScreenToolbarHost
import net.wellavik.planner.ui.fragments.selectors.model.FolderSelectorItem
import net.wellavik.planner.ui.fragments.selectors.views.SelectorBottomSheet
import net.wellavik.planner.ui.views.fabs.models.FabAction
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The navigation callbacks it overrides (onNavigationChanged, onNavigationCleared, onResume2,
 * onDetached, onBackPressed) mostly just set the FAB's active state and republish it to the host.
 */
class ChecklistFragment :
    Fragment(),
    NavigationEntry,
    RootScreen,
    DeepScreenLifecycle,
    ToolbarAttachable,
    FullScreenToolbarHost {
    /**
     * Non-null only from onCreateView to onDestroyView; callbacks that fire later, such as
     * snackbar or sheet callbacks, find it null and do nothing to the views.
     */
    private var binding: ChecklistBinding? = null
    /**
     * Set only through newInstance; when it is null, search opens with isSearch false.
     */
    private var legacyInfoProvider: LegacyProvider? = null
    /**
     * Set by the task detail progress callback; the next updateTaskList finds this id's index in
     * the new groups, passes it to notifyTaskRemoved and clears it.
     */
    private var pendingRemovedTaskId: Int? = null
    /**
     * Set when ManageTaskSheet reports a created task; the next updateTaskList highlights that
     * task both in the adapter and on its TaskItem, then clears it.
     */
    private var pendingHighlightTaskId: Int? = null
    /**
     * Raised by the postponement sheet callback and read once by the next GroupsFiltered render,
     * which scrolls to the first postponed row and lowers it.
     */
    private var shouldScrollToPostponed: Boolean = false
    /**
     * Called with the current search query after each GroupsFiltered render and also handed to
     * TaskDetailFragment, as an empty lambda when null.
     */
    private var onQueryChanged: ((String) -> Unit)? = null
    /**
     * Host hook that receives fabModel each time its active state may have changed.
     */
    private var onFabChanged: ((FabAction) -> Unit)? = null
    private var showToolbarBack: Boolean = true

    /**
     * Fixed value that isAppBarExpanded reports.
     */
    private val showsBackButton: Boolean = true

    /**
     * Resolved through Koin as ChecklistViewModelImpl but used only through the ChecklistViewModel
     * interface.
     */
    private val viewModel: ChecklistViewModel by viewModel<ChecklistViewModelImpl>()

    private val deepNavigator: PlannerDeepNavigator by inject()
    private val eventsBus: EventTracker by inject()
    private val flagSystemManager: FeatureFlags by inject()
    private val analyticsUtils: TrackingApi by inject()
    /**
     * Lazy so the injected flag manager is read on first use; both boolean arguments come from the
     * same planner FAB flag, and later setActive calls change this one instance rather than making
     * a new one.
     */
    private val fabModel: FabAction by lazy {
        FabAction(
            ChecklistValues.ic_fab_add,
            { openCreateTask() },
            flagSystemManager.isPlannerFabEnabled(),
            flagSystemManager.isPlannerFabEnabled()
        )
    }
    /**
     * Reads through the binding on every access, so it is null while no view exists.
     */
    private val appBarLazy: AppBarLayout?
        get() = binding?.appBar

    /**
     * Ignores unchecked items; a checked item titled with the "all" tab string clears the query
     * with null, while any other title such as "Venue" becomes the search query.
     */
    private val onFilterBarItemSelected: (GPFilterBarItem) -> Unit = { filterBarItem ->
        if (filterBarItem.checked) {
            val title = filterBarItem.title
            viewModel.setSearchQuery(
                if (title == getString(ChecklistStrings.checklist_home_tab_all)) {
                    null
                } else {
                    title
                }
            )
        }
    }

    /**
     * Clears the view model's scroll state, then scrolls to the postponement banner row;
     * indexOfFirst gives -1 when there is no banner, and that value goes to scrollToItem as it is.
     */
    private val onScrollToFirstGroup: () -> Unit = {
        viewModel.resetScroll()
        val adapter = binding?.recyclerView?.adapter as? ChecklistAdapter
        adapter?.let { baseAdapter ->
            val index =
                baseAdapter.currentItems.indexOfFirst { item ->
                    item is PostponementBannerItem
                }
            baseAdapter.scrollToItem(index)
        }
    }

    /**
     * Tracks the action, then opens ManageTaskSheet; on creation it stores the new id for
     * highlighting, posts a success message and reloads so updateTaskList can mark the task.
     */
    private fun openCreateTask() {
        // The analytics call only runs while the fragment is attached to a context.
        if (context != null) analyticsUtils.track("new_task")
        val screenName: String = getString(ChecklistStrings.track_checklist_home_create_task)

        viewModel.trackEvent("PlanningToolsAuthed", screenName)
        val manageTaskSheet = ManageTaskSheet()
        manageTaskSheet.onTaskCreated = { newTaskId ->
            pendingHighlightTaskId = newTaskId
            eventsBus.messageEvents().value =
                Event(
                    EventMessage(
                        EventType.CUSTOM,
                        ChecklistIds.color_success,
                        ChecklistIds.color_on_event,
                        ChecklistValues.ic_task_event,
                        getString(ChecklistStrings.checklist_task_created)
                    )
                )
            viewModel.loadTasks()
        }
        manageTaskSheet.show(childFragmentManager, ManageTaskSheet::class.java.simpleName)
    }

    /**
     * Posts a refresh event on the bus and sets the FAB's active state from the feature flag
     * before publishing it.
     */
    override fun onNavigationChanged(
        isInit: Boolean,
        backFromArgs: Boolean
    ) {
        super<DeepScreenLifecycle>.onNavigationChanged(isInit, backFromArgs)
        eventsBus.refreshEvents().postValue(Event(true))
        fabModel.setActive(flagSystemManager.isPlannerFabEnabled())
        onFabChanged?.invoke(fabModel)
    }

    private fun openAddPostponementSheet() {
        // The callback raises the scroll flag before the silent reload, so the GroupsFiltered
        // state that follows knows to scroll to the postponed task.
        val addPostponementTasksSheet =
            AddPostponementTasksSheet.newInstance {
                shouldScrollToPostponed = true
                viewModel.loadTasks(silently = true)
            }
        addPostponementTasksSheet.show(
            childFragmentManager,
            AddPostponementTasksSheet::class.java.simpleName
        )
    }

    /**
     * Builds the deep task detail screen with three callbacks and pushes it onto the deep
     * navigator under a fixed tag.
     */
    private fun openTaskDetail(taskId: Int) {
        val taskDetail = TaskDetailFragment.newInstance(taskId, onQueryChanged ?: {})
        // When the detail closes this way, the navigator is reset and an error message for an item
        // that was not found is posted.
        taskDetail.setOnDismissCallback {
            deepNavigator.resetState()
            eventsBus.messageEvents().value =
                Event(
                    EventMessage(
                        EventType.CUSTOM,
                        ChecklistIds.color_error,
                        ChecklistIds.color_on_event,
                        0,
                        getString(ChecklistStrings.checklist_error_item_not_found)
                    )
                )
        }
        // On deletion the row at the reported position is removed right away for immediate
        // feedback, then a reload brings the list back in step with the view model.
        taskDetail.setOnPositionCallback { position ->
            val adapter = binding?.recyclerView?.adapter as? ChecklistAdapter
            adapter?.notifyTaskRemoved(position)
            eventsBus.messageEvents().value =
                Event(
                    EventMessage(
                        EventType.CUSTOM,
                        ChecklistIds.color_success,
                        ChecklistIds.color_on_event,
                        ChecklistValues.ic_task_event,
                        getString(ChecklistStrings.checklist_task_deleted)
                    )
                )
            viewModel.loadTasks()
        }
        // Removes the row now and also records the removed id, so the reloaded list passes that
        // task's new index to notifyTaskRemoved again in updateTaskList.
        taskDetail.onProgressCallback = { position, removedTaskId ->
            pendingRemovedTaskId = removedTaskId
            val adapter = binding?.recyclerView?.adapter as? ChecklistAdapter
            adapter?.notifyTaskRemoved(position)
            viewModel.loadTasks()
        }
        // Current adapter position of the task's row, or RecyclerView.NO_POSITION when no row for
        // it is present.
        val highPosition = findTaskAdapterPosition(taskId)
        taskDetail.selectedPosition = highPosition

        deepNavigator.addDeepScreen(taskDetail, tag = "TASK_DETAIL_FRAGMENT")
    }

    /**
     * Clearing navigation always turns the FAB off.
     */
    override fun onNavigationCleared() {
        super<DeepScreenLifecycle>.onNavigationCleared()
        fabModel.setActive(false)
        onFabChanged?.invoke(fabModel)
    }

    /**
     * Turns the FAB off on this lifecycle callback, whatever the flag says.
     */
    override fun onResume2() {
        super<DeepScreenLifecycle>.onResume2()
        fabModel.setActive(false)
        onFabChanged?.invoke(fabModel)
    }

    /**
     * Cancelling the sheet clears the view model's search; choosing a result opens that task's
     * detail by id.
     */
    private fun openSearchTasks(
        list: List<TaskItem>,
        isSearch: Boolean
    ) {
        val sheetFragment =
            SearchTasksSheet
                .newInstance(
                    taskList = list,
                    isSearch = isSearch
                )
        sheetFragment.onCancel = {
            viewModel.clearSearch()
        }
        sheetFragment.onSearchCallback = {
            openTaskDetail(it)
        }
        sheetFragment.show(childFragmentManager, SearchTasksSheet::class.java.simpleName)
    }

    /**
     * Does nothing without a binding; the adapter's callbacks forward clicks, checks and swipes to
     * the view model, and pull-to-refresh reloads.
     */
    private fun setupRecyclerView(view: View) {
        val binding = binding ?: return
        binding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
            adapter =
                ChecklistAdapter(
                    onTaskClickedAction = { taskId ->
                        val screenName: String = getString(ChecklistStrings.track_checklist_home_task_detail)
                        viewModel.trackEvent("Checklist", screenName)
                        openTaskDetail(taskId)
                    },
                    onCheckClickedAction = { taskId, checked ->
                        if (checked) {
                            val screenName: String = getString(ChecklistStrings.track_checklist_home_item_completed)
                            viewModel.trackEvent("PlanningToolsAuthed", screenName)
                        }
                        viewModel.setTaskCompleted(taskId, checked)
                    },
                    onTaskSwipedRightAction = { taskId, _ ->
                        viewModel.showMessage(getString(ChecklistStrings.track_checklist_home_item_completed_swipe))
                        viewModel.setTaskCompleted(taskId, true)
                    },
                    onTaskSwipedLeftAction = { taskId, _ ->
                        val screenName: String = getString(ChecklistStrings.track_checklist_home_item_deleted)
                        viewModel.showMessage(screenName)
                        showTaskDeletedMessage(taskId)
                    },
                    requestOpenUrlAction = { url ->
                        eventsBus.trackingEvents().value = Event(url)
                    },
                    swipeRefreshLayout = binding.swipeToRefresh
                )
        }
        // Pull-to-refresh goes through refreshChecklist; the spinner stops in updateTaskList or on
        // Loading and Error states.
        binding.swipeToRefresh.apply {
            setColorSchemeColors(Color.WHITE)
            setColorSchemeColors(context.getColorCompat(ChecklistIds.color_refresh))
            setOnRefreshListener {
                refreshChecklist()
            }
        }
    }

    /**
     * Marks refreshing in the view model, then does a non-silent load.
     */
    private fun refreshChecklist() {
        viewModel.setRefreshing(true)
        viewModel.loadTasks(silently = false)
    }

    /**
     * The navigation icon resets the deep navigator and switches the FAB off; tapping the title
     * jumps back to the top row.
     */
    private fun setupToolbar(toolbar: MaterialToolbar) {
        configureToolbar(
            toolbar = toolbar,
            title = getString(ChecklistStrings.checklist_title),
            onNavigationClick = {
                deepNavigator.resetState()
                fabModel.setActive(false)
                onFabChanged?.invoke(fabModel)
            },
            contentDescriptionRes = ChecklistStrings.checklist_toolbar_action,
            onTitleClick = {
                binding?.recyclerView?.scrollToPosition(0)
            },
            showNavigation = showToolbarBack
        )
        // The toolbar add item is visible only when the planner FAB flag is off, so task creation
        // is offered either there or on the FAB.
        toolbar.menu
            .findItem(ChecklistViewIds.action_add_task)
            ?.setVisible(!flagSystemManager.isPlannerFabEnabled())

        toolbar.setSafeMenuItemClickListener { item ->
            when (item?.itemId) {
                ChecklistViewIds.action_search -> {
                    // Flattens every visible group's tasks in group order, so groups holding 2 and
                    // 3 tasks give a list of 5.
                    val taskList =
                        viewModel.getVisibleGroups().fold(mutableListOf<TaskItem>()) { acc, cur ->
                            acc.addAll(cur.taskGroup.items)
                            acc
                        }
                    // With no visible tasks the search sheet is not opened, though the click still
                    // counts as handled.
                    if (taskList.isNotEmpty()) {
                        openSearchTasks(taskList, legacyInfoProvider?.isSearchEnabled() ?: false)
                    }
                    true
                }
                ChecklistViewIds.action_add_task -> {
                    openCreateTask()
                    true
                }
                else -> false
            }
        }
    }

    /**
     * The refresh container stays hidden until a content state shows it, and the host gets the
     * initial FAB model.
     */
    private fun setupViews(
        binding: ChecklistBinding,
        view: View
    ) {
        setupToolbar(binding.toolbar)
        setupRecyclerView(view)
        binding.connectionError.setup(viewModel, this)
        binding.swipeToRefresh.hide()
        onFabChanged?.invoke(fabModel)
    }

    /**
     * Removes the task in the view model at once and shows a long snackbar with undo; undo resets
     * the adapter's swipe state and restores the task.
     */
    private fun showTaskDeletedMessage(taskId: Int) {
        viewModel.removeTask(taskId)
        activity?.showSnackbar(
            title = getString(ChecklistStrings.checklist_task_deleted),
            actionColor = ChecklistIds.color_success,
            action =
                SnackbarAction(
                    label = getString(ChecklistStrings.checklist_undo),
                    callback = {
                        val adapter = binding?.recyclerView?.adapter as? SwipeableAdapter
                        adapter?.setSwipeAction(SwipeableAdapter.SwipeAction.UNDO)
                        adapter?.setSwipeEnabledState(true)
                        val screenName: String = getString(ChecklistStrings.track_checklist_home_undo_deleted)
                        viewModel.trackEvent("Checklist", screenName)
                        viewModel.restoreTask(taskId)
                    }
                ),
            callback = snackbarCallback(),
            duration = Snackbar.LENGTH_LONG
        )?.apply {
            setActionTextColor(context.getColorCompat(ChecklistIds.color_snackbar_action))
            setTextColor(context.getColorCompat(ChecklistIds.color_success))
            // A second callback is added next to the bus callback, so dismissal both notifies the
            // bus and decides whether the removal becomes final.
            addCallback(
                object : Snackbar.Callback() {
                    override fun onDismissed(
                        transientBottomBar: Snackbar?,
                        event: Int
                    ) {
                        // The removal is only made final when the user did not tap undo
                        if (event != BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_ACTION) {
                            viewModel.finalizeRemoval(taskId)
                        }
                    }
                }
            )
            // Lifts the snackbar by the combined offset from snackbarBottomOffset.
            setBottomMargin(snackbarBottomOffset())
        }
    }

    /**
     * Sum of two dimension resources in pixels; getDimension returns floats, so nothing is
     * rounded.
     */
    private fun snackbarBottomOffset(): Float =
        resources.getDimension(ChecklistDimens.snackbar_bottom_offset) +
            resources.getDimension(ChecklistDimens.snackbar_extra_offset)

    /**
     * Posts snackbar shown and dismissed events on the bus, whatever the dismissal reason.
     */
    private fun snackbarCallback(): Snackbar.Callback =
        object : Snackbar.Callback() {
            override fun onDismissed(
                transientBottomBar: Snackbar?,
                event: Int
            ) {
                super.onDismissed(transientBottomBar, event)
                eventsBus.snackbarDismissed().postValue(Event(true))
            }

            override fun onShown(sb: Snackbar?) {
                super.onShown(sb)
                eventsBus.snackbarShown().postValue(Event(true))
            }
        }

    /**
     * Returns NO_POSITION (-1) when there is no adapter of this type or when no TaskItemRow holds
     * the id.
     */
    private fun findTaskAdapterPosition(taskId: Int): Int {
        val adapter = binding?.recyclerView?.adapter as? FlexibleAdapter ?: return RecyclerView.NO_POSITION
        val item =
            adapter.currentItems.find { item ->
                (item as? TaskItemRow)?.taskItem?.taskId == taskId
            } as? TaskItemRow
        return if (item != null) adapter.getPositionOf(item) else RecyclerView.NO_POSITION
    }

    /**
     * Searches every group's tasks in order and returns the first task with the id, or null.
     */
    private fun findTaskItem(
        list: List<TaskGroupItem>,
        taskId: Int
    ): TaskItem? =
        list
            .flatMap { item ->
                item.taskGroup.items
            }.find { item ->
                item.taskId == taskId
            }

    // Positions count every group row followed by the rows of its tasks
    private fun indexOfTask(
        list: List<TaskGroupItem>,
        taskId: Int?
    ): Int {
        // Starting at -1 makes the first group row index 0; for groups A(t1, t2) and B(t3), A is
        // 0, t1 is 1, t2 is 2, B is 3 and t3 is 4, while a null or missing id gives -1.
        var index = -1
        list.forEach { group ->
            index++
            group.taskGroup.items.forEach { task ->
                index++
                if (taskId != null && task.taskId == taskId) return index
            }
        }
        return -1
    }

    /**
     * Hides the connection error, then chooses the rendering by the CheckListState subtype in
     * content.value.
     */
    private fun renderContent(content: ViewState.Content) {
        binding?.connectionError?.hide()
        when (content.value) {
            is CheckListState.Loading -> {
                // Visibility is written only when it differs from the current value, so repeated
                // Loading states leave the view untouched.
                val loading = (content.value as? CheckListState.Loading)?.isLoading == true
                val targetVisibility = if (loading) View.VISIBLE else View.GONE
                if (binding?.loading?.visibility != targetVisibility) {
                    binding?.loading?.visibility = targetVisibility
                }
            }
            is CheckListState.GroupsFiltered -> {
                // Content states make the refresh container visible, since setupViews hid it.
                binding?.swipeToRefresh?.show()
                val groupsFiltered = content.value as CheckListState.GroupsFiltered
                updateTaskList(
                    list = groupsFiltered.groups,
                    isPagination = groupsFiltered.isPagination
                )
                // Scrolling happens after updateTaskList, so the adapter already holds the rows it
                // searches.
                if (shouldScrollToPostponed) {
                    scrollToPostponedTask()
                    shouldScrollToPostponed = false
                }
                // A null query is reported to the host as "".
                onQueryChanged?.invoke(viewModel.searchQuery.value.orEmpty())
            }
            is CheckListState.TaskChanged -> {
                binding?.swipeToRefresh?.show()
                val taskChanged = content.value as CheckListState.TaskChanged
                updateTaskList(list = taskChanged.groups)
                // Done after the update so the changed task's row is looked up in the new items.
                scrollToChangedTask(taskChanged)
            }
            is CheckListState.TaskChangeConfirmed -> {
                val confirmed = content.value as CheckListState.TaskChangeConfirmed
                // Vendor search opens only when a category is present and shouldSuggestVendors is
                // true; both of its event hooks forward to the tracking bus.
                confirmed.category?.let {
                    val category = if (confirmed.shouldSuggestVendors) it else null
                    if (category != null) {
                        VendorSearchCategory(
                            category.categoryId,
                            category.title,
                            category.iconName,
                            category.url
                        ).showVendorSearch(
                            childFragmentManager,
                            flagSystemManager.getVendorSearchFlag(),
                            onExternalEvent = { event ->
                                eventsBus.trackingEvents().value = Event(event)
                            },
                            onHandleEvent = { _, url ->
                                eventsBus.trackingEvents().value = Event(url)
                            }
                        )
                    }
                }
            }
            is CheckListState.TaskDeleted -> {
                binding?.swipeToRefresh?.show()
                updateTaskList(list = (content.value as CheckListState.TaskDeleted).groups)
            }
            is CheckListState.TasksFilteredByCategory -> {
                updateTaskList(list = (content.value as CheckListState.TasksFilteredByCategory).groups)
            }
        }
    }

    /**
     * Status-change and delete failures become short error messages; every other error shows the
     * connection error view, flagged when it is ErrorResponse.NoInternet.
     */
    private fun handleError(error: ViewState.Error) {
        when (error.error) {
            is ChecklistCallbacksError.ChangeStatusUiError -> {
                showErrorMessage(ChecklistStrings.checklist_error_change_status)
            }
            is ChecklistCallbacksError.DeleteTaskUiError -> {
                showErrorMessage(ChecklistStrings.checklist_error_delete_task)
            }

            else -> {
                val isNoInternetError = error.error is ErrorResponse.NoInternet
                // The first argument is the negation of the no-internet check, so it is true for
                // any other error.
                val status =
                    TrackingLogMessages().formatStatus(
                        !isNoInternetError,
                        "ChecklistFragment",
                        ""
                    )
                binding?.connectionError?.showError(isNoInternetError, status)
            }
        }
    }

    /**
     * Posts an error-coloured message with icon 0 and the given string resource as its text.
     */
    private fun showErrorMessage(
        @StringRes titleResId: Int
    ) {
        eventsBus.messageEvents().value =
            Event(
                EventMessage(
                    EventType.CUSTOM,
                    ChecklistIds.color_error,
                    ChecklistIds.color_on_event,
                    0,
                    getString(titleResId)
                )
            )
    }

    private fun showTaskStatusSelectorDialog() {
        val selectorItems =
            listOf(
                FolderSelectorItem(
                    id = TaskStatus.TODO.ordinal,
                    name = getString(ChecklistStrings.checklist_home_tab_todo),
                    isSelected = viewModel.selectedTaskStatus.value == TaskStatus.TODO
                ),
                FolderSelectorItem(
                    id = TaskStatus.DONE.ordinal,
                    name = getString(ChecklistStrings.checklist_home_tab_done),
                    isSelected = viewModel.selectedTaskStatus.value == TaskStatus.DONE
                ),
                FolderSelectorItem(
                    id = TaskStatus.ALL.ordinal,
                    name = getString(ChecklistStrings.checklist_home_tab_all),
                    isSelected = viewModel.selectedTaskStatus.value == TaskStatus.ALL
                )
            )

        SelectorBottomSheet
            .create(
                title = getString(ChecklistStrings.checklist_task_type_selector_title),
                items = selectorItems,
                onItemSelected = { item ->
                    when (item.id) {
                        TaskStatus.TODO.ordinal -> {
                            viewModel.setStatusFilter(TaskStatus.TODO)
                            viewModel.trackEvent("Checklist", getString(ChecklistStrings.track_checklist_home_tab_todo))
                        }
                        TaskStatus.DONE.ordinal -> {
                            viewModel.setStatusFilter(TaskStatus.DONE)
                            viewModel.trackEvent("Checklist", getString(ChecklistStrings.track_checklist_home_tab_done))
                        }

                        TaskStatus.ALL.ordinal -> {
                            viewModel.setStatusFilter(TaskStatus.ALL)
                            viewModel.trackEvent("Checklist", getString(ChecklistStrings.track_checklist_home_tab_all))
                        }
                    }
                }
            ).show(childFragmentManager, "checklist_task_status_selector")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is kept in a field so later callbacks can reach the views until
        // onDestroyView.
        binding = ChecklistBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Cleared before the superclass call so nothing reaches the destroyed views through it.
        binding = null
        super.onDestroyView()
    }

    /**
     * Exposes the fragment's lifecycle coroutine scope, which is cancelled when the fragment is
     * destroyed.
     */
    fun getDeepNavigatorOwner(): LifecycleCoroutineScope = lifecycleScope

    /**
     * Back press only switches the FAB off and republishes it.
     */
    override fun onBackPressed() {
        fabModel.setActive(false)
        onFabChanged?.invoke(fabModel)
    }

    override val appBarLayout: AppBarLayout? get() = appBarLazy

    override fun isAppBarExpanded(): Boolean = showsBackButton

    /**
     * The toolbar is reattached on every resume, not only the first.
     */
    override fun onResume() {
        super.onResume()
        binding?.toolbar?.let { onToolbarAttached(it) }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Views are set up before observing, so the adapter exists when the first state arrives;
        // the observer is bound to viewLifecycleOwner and stops at onDestroyView.
        binding?.let { setupViews(it, view) }
        observeViewState()
        viewModel.loadTasks(TaskStatus.TODO)
    }

    /**
     * Only acts when the changed task's row is bound to a visible ChecklistTaskViewHolder.
     */
    private fun scrollToChangedTask(content: CheckListState.TaskChanged) {
        val adapter = binding?.recyclerView?.adapter as? FlexibleAdapter
        val changedItem =
            adapter
                ?.currentItems
                ?.find { (it as? TaskItemRow)?.taskItem?.taskId == content.taskId }
                as? TaskItemRow

        adapter?.getPositionOf(changedItem)?.let { changedItemPosition ->
            adapter
                .recyclerView
                ?.findViewHolderForAdapterPosition(changedItemPosition)
                ?.let { viewHolder ->
                    if (viewHolder is ChecklistTaskViewHolder) {
                        viewHolder.foregroundView?.let { view ->
                            if (viewModel.selectedTaskStatus.value == TaskStatus.ALL) {
                                if (view.translationX != 0f) {
                                    ObjectAnimator
                                        .ofFloat(view, "translationX", view.translationX, 0f)
                                        .apply {
                                            duration = 400
                                            addListener(
                                                object : AnimatorListenerAdapter() {
                                                    override fun onAnimationEnd(animation: Animator) {
                                                        // When the slide ends, the whole adapter is rebound
                                                        // so rows match the new data.
                                                        binding?.recyclerView?.adapter?.notifyDataSetChanged()
                                                    }
                                                }
                                            )
                                        }.start()
                                }
                            }
                        }
                    }
                }
        }
    }

    /**
     * Ends any refresh or loading indicator, applies pending removal and highlight, then gives the
     * adapter its full row list; isPagination defaults to true, and only GroupsFiltered passes its
     * own value.
     */
    private fun updateTaskList(
        list: List<TaskGroupItem>,
        isPagination: Boolean = true
    ) {
        binding?.swipeToRefresh?.isRefreshing = false
        binding?.loading?.hide()
        if (pendingRemovedTaskId != null) {
            val adapter = binding?.recyclerView?.adapter as? ChecklistAdapter
            adapter?.notifyTaskRemoved(indexOfTask(list, pendingRemovedTaskId))
            pendingRemovedTaskId = null
        }
        pendingHighlightTaskId?.let { highlightId ->
            val adapter = binding?.recyclerView?.adapter as? ChecklistAdapter
            adapter?.highlightTaskAt(indexOfTask(list, highlightId))
            // The flag is set on the TaskItem inside the new list, so the highlight travels with
            // the model that is passed to the adapter.
            findTaskItem(list, highlightId)?.highlight = true
            pendingHighlightTaskId = null
        }
        // listOfNotNull drops a missing banner and the null spacer, so an empty group list without
        // a banner gives Header, Filter, Spacer, and two groups give Header, Filter, then the two
        // groups.
        val adapterList =
            listOfNotNull(
                HeaderItem(viewModel.header),
                FilterItem(
                    viewModel.getFilterList(),
                    viewModel.getSelectedFilter(),
                    onFilterBarItemSelected,
                    viewModel.selectedTaskStatus,
                    ::showTaskStatusSelectorDialog
                ),
                viewModel.postponementBanner?.let {
                    PostponementBannerItem(
                        it,
                        ::openAddPostponementSheet,
                        onScrollToFirstGroup
                    )
                },
                if (list.isEmpty()) {
                    SpacerItem()
                } else {
                    null
                },
                *list.toTypedArray()
            )

        val flexibleAdapter = binding?.recyclerView?.adapter as? ChecklistAdapter
        flexibleAdapter?.updateItems(adapterList, isPagination)
    }

    /**
     * Finds the first postponed task row and, when it has a valid position, scrolls it to the top
     * with no offset.
     */
    private fun scrollToPostponedTask() {
        val adapter = binding?.recyclerView?.adapter as? FlexibleAdapter ?: return
        val postponedItem =
            adapter
                .currentItems
                .find { (it as? TaskItemRow)?.taskItem?.isPostponed == true } as? TaskItemRow
        val index = adapter.getPositionOf(postponedItem)
        // A missing row gives a negative position, so nothing scrolls.
        if (index < 0) return
        (adapter.recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(index, 0)
    }

    private fun observeViewState() {
        viewModel.viewStateLiveData.observe(viewLifecycleOwner) { newState ->
            binding?.loading?.setVisible(newState is ViewState.Loading)
            binding?.connectionError?.hide()
            when (newState) {
                is ViewState.Loading -> {
                    binding?.swipeToRefresh?.isRefreshing = false
                    binding?.connectionError?.hide()
                }

                is ViewState.Content -> {
                    renderContent(newState)
                }

                is ViewState.Error -> {
                    binding?.swipeToRefresh?.isRefreshing = false
                    handleError(newState)
                }

                else -> Unit
            }
        }
    }

    /**
     * On detaching, the FAB goes back to the flag's value before being republished.
     */
    override fun onDetached() {
        super<DeepScreenLifecycle>.onDetached()
        fabModel.setActive(flagSystemManager.isPlannerFabEnabled())
        onFabChanged?.invoke(fabModel)
    }

    companion object {
        /**
         * Values are set as plain fields rather than arguments, so they exist only on instances
         * made here; the provider is also assigned to ChecklistAdapter.provider, a single value
         * shared through the adapter class.
         */
        fun newInstance(
            legacyInfoProvider: LegacyProvider,
            onQueryChanged: ((String) -> Unit)?,
            showToolbarBack: Boolean,
            onFabChanged: ((FabAction) -> Unit)?
        ): ChecklistFragment =
            ChecklistFragment().apply {
                this@apply.legacyInfoProvider = legacyInfoProvider
                ChecklistAdapter.provider = legacyInfoProvider
                this@apply.onQueryChanged = onQueryChanged
                this@apply.showToolbarBack = showToolbarBack
                this@apply.onFabChanged = onFabChanged
            }
    }
}
