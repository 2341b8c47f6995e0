/*
 * Drives the checklist screen: getAllTasks loads a TaskResponse on the IO scheduler, stores it,
 * copies its groups into the shared mutable task list and renders them through the selected status
 * filter, an optional category search and a category name list, all pushed out through LiveData.
 * Completing, removing and restoring a task edit that list and the header counters in place and
 * re-render immediately. The change-status and delete use cases run in the background, and a
 * failure from either triggers a full reload plus an error state. Banner visibility comes from
 * dismissal values kept in preferences, and every Rx subscription is disposed when the view model
 * is cleared.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.rxkotlin.addTo
import java.util.Date
import java.util.concurrent.TimeUnit
import net.wellavik.planner.multi.checklist.extensions.GoogleAnalyticsEvent
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.extensions.formatDatePattern
import net.wellavik.planner.multi.checklist.extensions.toDate
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.libs.core_domain_task.usecases.changestatustask.ChangeStatusError
import net.wellavik.libs.core_domain_task.usecases.changestatustask.completetask.CompleteTaskUseCase
import net.wellavik.libs.core_domain_task.usecases.changestatustask.incompletetask.IncompleteTaskUseCase
import net.wellavik.libs.core_domain_task.usecases.deletetask.DeleteTaskError
import net.wellavik.libs.core_domain_task.usecases.deletetask.DeleteTaskUseCase
import net.wellavik.libs.core_domain_task.usecases.getalltasks.GetAllTasksError
import net.wellavik.libs.core_domain_task.usecases.getalltasks.GetAllTasksUseCase
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.VendorCategory
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.ChecklistData
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.TaskGroupItem
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.Header
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskGroup
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskResponse
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskStatus

class ChecklistViewModelImpl(
    private val getAllTasksUseCase: GetAllTasksUseCase,
    private val completeTaskUseCase: CompleteTaskUseCase,
    private val incompleteTaskUseCase: IncompleteTaskUseCase,
    private val deleteTaskUseCase: DeleteTaskUseCase,
    private val analyticsUtils: TrackingApi,
    private val preferencesProvider: PreferencesProvider,
    private val sharedEvents: EventTracker,
) : ViewModel(),
    ChecklistViewModel,
    RxSubscriptionManager by RxSubscriptionManagerImpl() {
    private val viewStateValue: MutableLiveData<ViewState> by lazy(ViewStateLiveDataFactory)
    private val headerValue: MutableLiveData<Header> by lazy(HeaderStateFactory)
    /**
     * The single working copy of the loaded groups: renderState replaces its contents and
     * updateTaskItems flips isCompleted/isRemoved on its items, so every show method re-derives
     * what is displayed from it.
     */
    private val tasks: MutableList<TaskGroupItem> by lazy(TaskItemListFactory)

    private val categoryNamesValue: MutableLiveData<List<String>> by lazy(StringListLiveDataFactory)

    /**
     * Read synchronously by applyStatusFilter, so every render uses the value already set, not one
     * still waiting to be posted.
     */
    private val selectedTaskStatusFilter: MutableLiveData<TaskStatus> by lazy(TaskStatusLiveDataFactory)
    /**
     * Holds the category text to match exactly; null or empty means no category filter. It is set
     * with setValue in searchTasks, changeTaskStatusFilter and renderState, which therefore must
     * run on the main thread.
     */
    private val searchQueryValue: MutableLiveData<String?> by lazy(StringLiveDataFactory)
    /**
     * True until the first successful load sends the page tracking script, so later reloads do not
     * track again unless setTrackingPending(true) is called.
     */
    private var trackingPending: Boolean = true

    /**
     * Last successfully loaded response; the banner getter and the vendor lookup after completing
     * a task read it, and it is null until the first load succeeds.
     */
    private var taskResponse: TaskResponse? = null
    override var trackingUrl: String? = null

    /**
     * Re-evaluated from preferences on each read; returns the response's banner only while
     * shouldShowPostponementBanner allows it, otherwise null, and also null before any response is
     * loaded.
     */
    override val postponementBanner: TaskResponse.PostponementBanner?
        get() {
            val shouldShowPostponementBanner = shouldShowPostponementBanner(
                CHECKLIST_POSTPONEMENT_BANNER_DAYS,
            )
            return when (shouldShowPostponementBanner) {
                true -> taskResponse?.postponementBanner
                false -> null
            }
        }

    /**
     * Exposes the same mutable list instance, not a copy, so edits through it change what the show
     * methods render.
     */
    override val taskGroups: MutableList<TaskGroupItem> get() = tasks

    override val viewState: MutableLiveData<ViewState> get() = viewStateValue

    override val header: MutableLiveData<Header> get() = headerValue

    override val categoryNames: MutableLiveData<List<String>> get() = categoryNamesValue

    override val selectedTaskStatus: MutableLiveData<TaskStatus> get() = selectedTaskStatusFilter

    override val searchQuery: MutableLiveData<String?> get() = searchQueryValue

    override fun setTrackingPending(value: Boolean) {
        trackingPending = value
    }

    fun isTrackingPending(): Boolean = trackingPending

    /**
     * Builds a checklist-domain event with the swipe action and forwards its script to the
     * web-view tracker; an empty script is dropped.
     */
    override fun trackSwipe(label: String) {
        val trackEvent =
            GoogleAnalyticsEvent(DOMAIN_CHECKLIST, SLIDE_ACTION, label, CATEGORY_VALUE, 0)

        trackEvent.javascript.takeIf { it.isNotEmpty() }?.let { javascript ->
            analyticsUtils.trackInWebView(javascript)
        }
    }

    /**
     * Same as trackSwipe but with the caller's category and the click action.
     */
    override fun trackClick(
        category: String,
        label: String,
    ) {
        val trackEvent =
            GoogleAnalyticsEvent(category, CLICK_ACTION, label, CATEGORY_VALUE, 0)

        trackEvent.javascript.takeIf { it.isNotEmpty() }?.let { javascript ->
            analyticsUtils.trackInWebView(javascript)
        }
    }

    /**
     * Optimistic update: the header count, the item flag and the displayed list change before the
     * use case runs, and updateTaskItems must precede showTaskChanged because the filters read the
     * flag. doOnSuccess runs on ioScheduler, so a failed change starts a reload from that thread
     * before the main-thread subscriber posts the mapped error.
     */
    override fun updateTaskCompleted(
        taskId: Int,
        isCompleted: Boolean,
    ) {
        adjustCompletedTasks(headerValue, isCompleted)
        updateTaskItems(taskGroups, taskId, isCompleted, null)
        showTaskChanged(taskGroups, taskId)

        val newStatus =
            when (isCompleted) {
                true -> completeTaskUseCase.markComplete(taskId)
                false -> incompleteTaskUseCase.markIncomplete(taskId)
            }.onErrorResumeNext(ChangeStatusErrorMapper)
            .subscribeOn(ioScheduler)
            .doOnSuccess { result ->
                when (result) {
                    is Failure -> getAllTasks()
                    is Success -> {
                        // Only completion, not un-completion, sends the shared completion event
                        // and asks the view to offer vendor selection.
                        if (isCompleted) {
                            // Looks the item up in the last loaded response, not in the edited
                            // task list.
                            val taskItem = taskResponse?.taskGroups?.let {
                                findTaskItem(it, taskId)
                            }
                            sharedEvents.taskCompletedEvent.postValue(Event(true))
                            // A category is passed only when the item asks for the vendor
                            // selector; missing fields fall back, e.g. a null id becomes -1 and a
                            // null text an empty string.
                            val category =
                                if (taskItem?.showVendorSelector == true) {
                                    VendorCategory(
                                        taskItem.category.id ?: -1,
                                        taskItem.category.text ?: "",
                                        taskItem.category.icon ?: "",
                                        taskItem.category.url ?: "",
                                    )
                                } else {
                                    null
                                }
                            val vendorSelection =
                                ChecklistViewState.VendorSelection(
                                    taskId = taskId,
                                    isCompleted = isCompleted,
                                    category = category,
                                )
                            // Posted rather than set because this block runs on the IO scheduler.
                            viewState.postValue(
                                ViewState.Content(vendorSelection),
                            )
                        }
                    }
                }
            }.observeOn(mainScheduler)
            .subscribe { result ->
                when (result) {
                    is Failure -> postError(mapError(result.error))
                    is Success -> {} // Do nothing
                }
            }

        // Added to disposables so onCleared disposes the request.
        newStatus.addTo(disposables)
    }

    /**
     * Only hides the task locally by flagging it removed and lowering the total; nothing is
     * deleted until deleteTask runs, and restoreTask reverses the flag.
     */
    override fun removeTask(taskId: Int) {
        decrementTotalTasks(headerValue)
        updateTaskItems(taskGroups, taskId, null, true)
        showTasksAfterDelete(taskGroups)
    }

    override fun restoreTask(taskId: Int) {
        incrementTotalTasks(headerValue)
        updateTaskItems(taskGroups, taskId, null, false)
        val filterSelected = selectedTaskStatusFilter.value ?: TaskStatus.TODO
        changeTaskStatusFilter(filterSelected)
    }

    /**
     * Calls the delete use case without touching local state; on failure it reloads all tasks from
     * the IO thread and then shows the mapped delete error on the main thread.
     */
    override fun deleteTask(taskId: Int) {
        val newDelete =
            deleteTaskUseCase
                .delete(taskId)
                .onErrorResumeNext(DeleteTaskErrorMapper)
                .subscribeOn(ioScheduler)
                .doOnSuccess { result ->
                    when (result) {
                        is Failure -> getAllTasks()
                        is Success -> {} // Do nothing
                    }
                }.observeOn(mainScheduler)
                .subscribe { result ->
                    when (result) {
                        is Failure -> postError(mapError(result.error))
                        is Success -> {} // Do nothing
                    }
                }

        newDelete.addTo(disposables)
    }

    /**
     * Both values are set synchronously before rendering because the show methods read the filter
     * and query back from the LiveData; clearing the query here means the new view is never
     * category-filtered.
     */
    override fun changeTaskStatusFilter(status: TaskStatus) {
        selectedTaskStatusFilter.value = status
        searchQueryValue.value = null

        when (status) {
            TaskStatus.TODO -> showTodoTasks(true)
            TaskStatus.DONE -> showDoneTasks(true)
            TaskStatus.ALL -> showAllTasks(true)
        }
    }

    /**
     * The query must be stored before filterByCategory runs, since that method compares against
     * searchQuery.value rather than a parameter; a null or empty query shows every group, still
     * passed through the status filter.
     */
    override fun searchTasks(searchQuery: String?) {
        searchQueryValue.value = searchQuery
        val taskList = if (searchQuery.isNullOrEmpty()) {
            taskGroups
        } else {
            filterByCategory(taskGroups)
        }
        showSearchResults(taskList)
    }

    /**
     * The first dismissal stores today's date, hiding the banner for
     * CHECKLIST_POSTPONEMENT_BANNER_DAYS days; a dismissal while a date is already stored sets the
     * permanent flag, after which shouldShowPostponementBanner returns false.
     */
    override fun dismissPostponementBanner() {
        with(preferencesProvider) {
            val isPermanentDismiss =
                contains(CHECKLIST_PERMANENT_PREF_ID, CHECKLIST_TIMED_DISMISS_KEY)
            if (isPermanentDismiss) {
                putBoolean(CHECKLIST_PERMANENT_PREF_ID, CHECKLIST_PERMANENT_DISMISS_KEY, true)
            } else {
                // Written in CHECKLIST_DATE_PATTERN so shouldShowPostponementBanner can parse it
                // back with the same pattern.
                val todayDate = Date().formatDatePattern(CHECKLIST_DATE_PATTERN)
                putString(CHECKLIST_PERMANENT_PREF_ID, CHECKLIST_TIMED_DISMISS_KEY, todayDate)
            }
        }
    }

    private fun postViewState(viewState: ChecklistViewState) {
        viewStateValue.postValue(ViewState.Content(viewState))
    }

    /**
     * Set, not posted: the callers observe on mainScheduler, and the reload that a failed change starts posts its own
     * states meanwhile; a posted error not yet delivered by the main thread would be replaced by them and never shown.
     */
    private fun postError(error: ErrorResponse) {
        viewStateValue.value = ViewState.Error(error)
    }

    /**
     * The Loading content doubles as a guard: while it is the current state, getAllTasks returns
     * without starting another load.
     */
    private fun postLoading(usingCachedContent: Boolean) {
        viewStateValue.postValue(
            ViewState.Content(
                ChecklistViewState.Loading(usingCachedContent = usingCachedContent),
            ),
        )
    }

    /**
     * Serves as the retry path by reloading everything.
     */
    override fun showError() {
        getAllTasks()
    }

    /**
     * True only when the current state is Content wrapping ChecklistViewState.Loading; it reads
     * the value already set, so a posted Loading the main thread has not applied yet does not
     * count.
     */
    private fun isShowingPostponement(): Boolean =
        (viewState.value as? ViewState.Content)?.value is ChecklistViewState.Loading

    /**
     * Skips the call while a load is shown, posts Loading and the initial filter, then fetches.
     * The result is handled on the main thread: a success replaces taskResponse and renders it, a
     * failure becomes an error state.
     */
    override fun getAllTasks(
        initialSelectedFilter: TaskStatus,
        usingCachedContent: Boolean,
    ) {
        if (isShowingPostponement()) return
        postLoading(usingCachedContent = usingCachedContent)
        selectedTaskStatusFilter.postValue(initialSelectedFilter)

        val newGetTasks =
            getAllTasksUseCase
                .getAllTasks(TaskResponse::class)
                .onErrorResumeNext(GetAllTasksErrorMapper)
                .subscribeOn(ioScheduler)
                .doOnSuccess { result ->
                    if (result is Success && isTrackingPending()) {
                        // Runs on the IO thread and only for the first successful response;
                        // clearing the flag keeps later reloads from sending the script again.
                        trackingUrl = result.value.trackingInfo.url
                        analyticsUtils.trackInWebView(result.value.trackingInfo.javascript)
                        setTrackingPending(false)
                    }
                }.observeOn(mainScheduler)
                .subscribe { result ->
                    when (result) {
                        is Failure -> postError(mapError(result.error))
                        is Success -> {
                            // Stored before rendering so the banner getter and later vendor
                            // lookups use this response.
                            taskResponse = result.value
                            taskResponse?.let { response ->
                                val checklistData = buildChecklistState(response)
                                renderState(checklistData)
                            }
                        }
                    }
                }

        newGetTasks.addTo(disposables)
    }

    /**
     * With no saved dismissal date the banner shows; with a permanent dismissal it hides;
     * otherwise it shows again once at least days whole days have passed, or when the saved date
     * can't be parsed. With days = 5, a dismissal 4 days ago gives diffDays 4 and stays hidden; 5
     * days ago gives 5 and shows.
     */
    private fun shouldShowPostponementBanner(days: Int): Boolean {
        val dismissDateValue =
            preferencesProvider.getString(
                CHECKLIST_PERMANENT_PREF_ID,
                CHECKLIST_TIMED_DISMISS_KEY,
            )

        return if (dismissDateValue != null) {
            val isPermanentDismiss =
                preferencesProvider.getBoolean(
                    CHECKLIST_PERMANENT_PREF_ID,
                    CHECKLIST_PERMANENT_DISMISS_KEY,
                )
            when (isPermanentDismiss) {
                true -> false
                false -> {
                    val savedDate = dismissDateValue.toDate(CHECKLIST_DATE_PATTERN)
                    savedDate?.let {
                        val currentDate = Date()
                        val diffTime = currentDate.time - savedDate.time
                        // toDays truncates, so 4 days 23 hours counts as 4.
                        val diffDays = TimeUnit.MILLISECONDS.toDays(diffTime)
                        diffDays >= days
                    } ?: true
                }
            }
        } else {
            true
        }
    }

    /**
     * Missing header values default to 0 and missing groups to an empty list; each group is
     * wrapped in a TaskGroupItem.
     */
    private fun buildChecklistState(response: TaskResponse?): ChecklistData {
        val header =
            Header(
                totalTasks = response?.header?.totalTasks ?: 0,
                completedTasks = response?.header?.completedTasks ?: 0,
            )

        val taskGroups =
            response?.taskGroups?.map { group ->
                TaskGroupItem(group)
            } ?: emptyList<TaskGroupItem>()

        return ChecklistData(header, taskGroups)
    }

    /**
     * A not-found load error becomes Unexpected, change-status and delete failures become their
     * ChecklistUiError variants, and any other error passes through unchanged.
     */
    private fun mapError(error: ErrorResponse): ErrorResponse =
        when (error) {
            is GetAllTasksError.NotFound -> ErrorResponse.Unexpected(error)
            is ChangeStatusError.NotChanged -> ChecklistUiError.ChangeStatusUiError(error)
            is DeleteTaskError.NotDeleted -> ChecklistUiError.DeleteTaskUiError(error)
            else -> error
        }

    /**
     * Re-renders after a completion toggle using the current filter and search; category names
     * come from the status-filtered list, so the search choices are not narrowed by the search
     * itself.
     */
    private fun showTaskChanged(
        changed: List<TaskGroupItem>,
        taskId: Int,
    ) {
        val changedFiltered = applyStatusFilter(changed)
        val data =
            if (searchQuery.value.isNullOrEmpty()) {
                changedFiltered
            } else {
                filterByCategory(changedFiltered)
            }

        val checkData = data.ifEmpty {
            searchQueryValue.postValue(null)
            changedFiltered
        }

        categoryNamesValue.postValue(collectCategoryNames(changedFiltered))
        postViewState(ChecklistViewState.TaskChanged(taskId = taskId, data = checkData))
    }

    /**
     * showAllTasks, showDoneTasks and showTodoTasks share one body; which items they keep is
     * decided inside applyStatusFilter from the current filter value, and preventTrack is only
     * forwarded in TasksLoaded.
     */
    private fun showAllTasks(preventTrack: Boolean) {
        val statusFiltered = applyStatusFilter(taskGroups)
        val categoryFiltered = if (searchQuery.value.isNullOrEmpty()) {
            statusFiltered
        } else {
            filterByCategory(statusFiltered)
        }
        categoryNamesValue.postValue(collectCategoryNames(statusFiltered.ifEmpty { categoryFiltered }))
        postViewState(
            ChecklistViewState.TasksLoaded(
                data = categoryFiltered,
                preventTrack = preventTrack,
            ),
        )
    }

    private fun showDoneTasks(preventTrack: Boolean) {
        val statusFiltered = applyStatusFilter(taskGroups)
        val categoryFiltered = if (searchQuery.value.isNullOrEmpty()) {
            statusFiltered
        } else {
            filterByCategory(statusFiltered)
        }
        categoryNamesValue.postValue(collectCategoryNames(statusFiltered.ifEmpty { categoryFiltered }))
        postViewState(
            ChecklistViewState.TasksLoaded(
                data = categoryFiltered,
                preventTrack = preventTrack,
            ),
        )
    }

    /**
     * Same empty-search fallback as showTaskChanged, but posts TasksRemoved without a task id.
     */
    private fun showTasksAfterDelete(changed: List<TaskGroupItem>) {
        val changedFiltered = applyStatusFilter(changed)
        val data =
            if (searchQuery.value.isNullOrEmpty()) {
                changedFiltered
            } else {
                filterByCategory(changedFiltered)
            }
        val checkData = data.ifEmpty {
            searchQueryValue.postValue(null)
            changedFiltered
        }
        categoryNamesValue.postValue(collectCategoryNames(changedFiltered))

        postViewState(ChecklistViewState.TasksRemoved(checkData))
    }

    private fun showTodoTasks(preventTrack: Boolean) {
        val statusFiltered = applyStatusFilter(taskGroups)
        val categoryFiltered = if (searchQuery.value.isNullOrEmpty()) {
            statusFiltered
        } else {
            filterByCategory(statusFiltered)
        }
        categoryNamesValue.postValue(collectCategoryNames(statusFiltered.ifEmpty { categoryFiltered }))
        postViewState(
            ChecklistViewState.TasksLoaded(
                data = categoryFiltered,
                preventTrack = preventTrack,
            ),
        )
    }

    /**
     * Only the status filter is applied here; searchTasks has already applied the category match.
     */
    private fun showSearchResults(data: List<TaskGroupItem>) {
        val filtered = applyStatusFilter(data)
        postViewState(
            viewState = ChecklistViewState.SearchResults(data = filtered),
        )
    }

    /**
     * Runs on the main thread after a successful load: refills the list taskGroups exposes in
     * place, clears the search, then renders for the current filter; with no filter value nothing
     * is rendered.
     */
    private fun renderState(data: ChecklistData) {
        header.postValue(data.header)
        taskGroups.clear()
        taskGroups.addAll(data.taskGroups)
        searchQueryValue.value = null
        when (selectedTaskStatusFilter.value) {
            TaskStatus.TODO -> showTodoTasks(false)
            TaskStatus.DONE -> showDoneTasks(false)
            TaskStatus.ALL -> showAllTasks(false)
            null -> {} // do nothing
        }
    }

    /**
     * Every item with the id in every group is changed, not only the first; a null argument leaves
     * that flag untouched, so one helper serves completion toggles and remove/restore.
     */
    private fun updateTaskItems(
        tasks: List<TaskGroupItem>,
        taskId: Int,
        isCompleted: Boolean?,
        isRemoved: Boolean?,
    ) {
        tasks.forEach { taskGroupItem ->
            val taskGroup = taskGroupItem.taskGroup
            val items = taskGroup.items
            val taskItems = items.filter { it.taskId == taskId }
            taskItems.forEach {
                isCompleted?.let { value -> it.isCompleted = value }
                isRemoved?.let { value -> it.isRemoved = value }
            }
        }
    }

    /**
     * Mutates the current Header in place and re-posts it, moving completed up or down by one;
     * when total is 0 or below both counts become 0, e.g. total 0, completed 2 gives 0/0. With no
     * header value nothing happens.
     */
    private fun adjustCompletedTasks(
        header: MutableLiveData<Header>,
        isCompleted: Boolean,
    ) {
        header.value?.let { h ->

            if (h.totalTasks <= 0) {
                h.totalTasks = 0
                h.completedTasks = 0
            } else {
                h.completedTasks = if (isCompleted) h.completedTasks + 1 else h.completedTasks - 1
            }
            header.postValue(h)
        }
    }

    /**
     * Lowers the total by one, e.g. 10 becomes 9; a total at or below 0 is pinned at 0 along with
     * completed.
     */
    private fun decrementTotalTasks(header: MutableLiveData<Header>) {
        header.value?.let { h ->
            if (h.totalTasks <= 0) {
                h.totalTasks = 0
                h.completedTasks = 0
            } else {
                h.totalTasks -= 1
            }
            header.postValue(h)
        }
    }

    /**
     * Raises the total by one when it is positive, e.g. 5 becomes 6; at 0 or below both counts are
     * set to 0, so a total of 0 stays 0.
     */
    private fun incrementTotalTasks(header: MutableLiveData<Header>) {
        header.value?.let { h ->
            if (h.totalTasks <= 0) {
                h.totalTasks = 0
                h.completedTasks = 0
            } else {
                h.totalTasks += 1
            }
            header.postValue(h)
        }
    }

    /**
     * Keeps only items whose category text equals searchQuery.value exactly, rebuilding each group
     * with its title, subtitle and toast and dropping groups left empty. A group of Venue, Music,
     * Venue with query "Venue" keeps the two Venue items.
     */
    private fun filterByCategory(items: List<TaskGroupItem>): List<TaskGroupItem> =
        items.fold(mutableListOf<TaskGroupItem>()) { state, taskGroupItem ->
            val filtered =
                taskGroupItem.taskGroup.items
                    .filter {
                        it.category.text == searchQuery.value
                    }
            if (filtered.isNotEmpty()) {
                val item =
                    TaskGroup(
                        taskGroupItem.taskGroup.title,
                        taskGroupItem.taskGroup.subtitle,
                        taskGroupItem.taskGroup.toast,
                        filtered,
                    )
                state.add(TaskGroupItem(item))
                state
            } else {
                state
            }
        }.toList()

    private fun filterGroups(
        items: List<TaskGroupItem>,
        filterTrueForCompleted: Boolean = false,
        filterVisibleEntriesForActivate: Boolean = true,
    ): List<TaskGroupItem> =
        items.fold(mutableListOf<TaskGroupItem>()) { state, taskGroupItem ->
            val filtered = taskGroupItem.taskGroup.items
                .filter {
                    when {
                        filterVisibleEntriesForActivate -> it.isCompleted == filterTrueForCompleted
                        else -> true
                    }
                }
                .filterNot { it.isRemoved }
            if (filtered.isNotEmpty()) {
                val item = TaskGroup(
                    taskGroupItem.taskGroup.title,
                    taskGroupItem.taskGroup.subtitle,
                    (
                        if (filterTrueForCompleted) {
                            null
                        } else {
                            taskGroupItem.taskGroup.toast
                        }
                        ).orEmpty(),
                    filtered,
                )
                state.add(TaskGroupItem(item))
            }
            state
        }.toList()

    private fun applyStatusFilter(items: List<TaskGroupItem>): List<TaskGroupItem> =
        when (selectedTaskStatusFilter.value) {
            TaskStatus.TODO -> filterGroups(items, filterVisibleEntriesForActivate = true)
            TaskStatus.DONE -> filterGroups(items, filterTrueForCompleted = true)
            TaskStatus.ALL -> filterGroups(items, filterVisibleEntriesForActivate = false)
            null -> filterGroups(items)
        }

    /**
     * Counts items per category text, orders by CategoryPairComparator and returns the names.
     * Example: Venue, Music, Venue, Other, Flowers gives [Venue, Flowers, Music, Other], since
     * Venue has 2, ties go alphabetically and Other goes last.
     */
    private fun collectCategoryNames(data: List<TaskGroupItem>): List<String> =
        data
            .flatMap { it.taskGroup.items }
            .map { it.category.text }
            .groupingBy { it }
            .eachCount()
            .toList()
            .sortedWith(CategoryPairComparator)
            .map { it.first }

    /**
     * Finds the first group containing the id, then the first item with it; null when no group has
     * it.
     */
    private fun findTaskItem(
        taskGroups: Collection<TaskGroup>,
        taskId: Int,
    ): TaskItem? =
        taskGroups
            .find { it.items.any { item -> item.taskId == taskId } }
            ?.items
            ?.find { it.taskId == taskId }

    /**
     * Disposes every subscription added with addTo(disposables), so pending loads, status changes
     * and deletes stop delivering results after the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    companion object {
        // Tracking actions
        private const val CLICK_ACTION = "a-click"
        private const val SLIDE_ACTION = "a-swipe"

        private const val DOMAIN_CHECKLIST = "Checklist"
        /**
         * Passed as the numeric value of every GoogleAnalyticsEvent built here.
         */
        private const val CATEGORY_VALUE = 1

        // Preferences keys
        private const val CHECKLIST_PERMANENT_PREF_ID = "TaskPostponementBanner"
        /**
         * Both keys share one preferences group; the permanent flag is only consulted while a
         * timed dismissal date is stored.
         */
        private const val CHECKLIST_PERMANENT_DISMISS_KEY = "banner_closed_permanent"
        private const val CHECKLIST_TIMED_DISMISS_KEY = "banner_closed_at"

        // Date parse format and delay dates
        private const val CHECKLIST_DATE_PATTERN = "ddMMMyyyy"
        /**
         * Number of whole days a timed dismissal hides the banner.
         */
        private const val CHECKLIST_POSTPONEMENT_BANNER_DAYS = 5
    }
}
