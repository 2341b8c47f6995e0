/*
 * Drives the detail screen through one LiveData. Each action may set a waiting value, runs a use
 * case off the main thread, and back on the main thread sets an outcome followed by a detail
 * state. The held detail is the last response loaded or returned. It decides the vendor category
 * offered on completion, the budget outcome and the deals to tick, and it is drawn again after
 * most outcomes so that the last value seen is a detail.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.viewmodel

import androidx.lifecycle.MutableLiveData
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import net.wellavik.core.core_domain_deal.data.datasources.remote.DealRemoteDataSource
import net.wellavik.core.core_domain_vendor.usecases.getvendorcategories.VendorCategoriesUseCase
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libs.core_domain_task.usecases.addnote.AddNoteUseCase
import net.wellavik.libs.core_domain_task.usecases.changestatustask.completetask.CompleteTask
import net.wellavik.libs.core_domain_task.usecases.changestatustask.incompletetask.IncompleteTask
import net.wellavik.libs.core_domain_task.usecases.deletenote.DeleteNoteUseCase
import net.wellavik.libs.core_domain_task.usecases.deletetask.DeleteTaskUseCase
import net.wellavik.libs.core_domain_task.usecases.gettaskdetail.TaskDetailFetcher
import net.wellavik.libs.core_domain_task.usecases.linkbudget.LinkBudgetUseCase
import net.wellavik.libs.core_domain_task.usecases.linkcategory.LinkCategoryUseCase
import net.wellavik.libs.core_domain_task.usecases.unlinkbudget.UnlinkBudgetUseCase
import net.wellavik.libs.core_domain_task.usecases.unlinkcategory.UnlinkCategoryUseCase
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.multi.checklist.extensions.GoogleAnalyticsEvent
import net.wellavik.planner.multi.checklist.presentation.commons.models.Banner
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskDetail
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.VendorCategory
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.model.TaskDetailError
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.model.TaskDetailResponse
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.model.TaskDetailState

/**
 * Loads one task and carries out the detail screen's actions. Each action's outcome is told as
 * ViewState.Error(TaskDetailError), and the screen is then left on the task's detail again (as
 * answered by the action, or loaded anew), which the note dialog and the back button read.
 */
class TaskDetailViewModelImpl(
    private val taskDetailFetcher: TaskDetailFetcher,
    private val completeTask: CompleteTask,
    private val incompleteTask: IncompleteTask,
    private val deleteTaskUseCase: DeleteTaskUseCase,
    private val addNoteUseCase: AddNoteUseCase,
    private val deleteNoteUseCase: DeleteNoteUseCase,
    private val linkCategoryUseCase: LinkCategoryUseCase,
    private val unlinkCategoryUseCase: UnlinkCategoryUseCase,
    private val linkBudgetUseCase: LinkBudgetUseCase,
    private val unlinkBudgetUseCase: UnlinkBudgetUseCase,
    private val vendorCategoriesUseCase: VendorCategoriesUseCase,
    private val dealDataSource: DealRemoteDataSource,
    private val analyticsUtils: TrackingApi,
) : TaskDetailViewModel, RxSubscriptionManager {

    /**
     * Every subscription made through then joins this container.
     */
    override val disposables = CompositeDisposable()
    override val viewState = MutableLiveData<ViewState>()
    /**
     * Starts at 0; setTaskId has to run before loadTaskDetail or any action, since all of them
     * send this id.
     */
    private var taskId = 0
    /**
     * Set only by showDetail, so it stays null, and isLoaded false, until a load or an action
     * first answers a detail.
     */
    private var detail: TaskDetailResponse? = null

    override val isLoaded: Boolean get() = detail != null
    override val taskTitle: String get() = detail?.taskDetail?.title.orEmpty()
    override val progress: Int? get() = detail?.taskDetail?.taskId

    override fun setTaskId(taskId: Int) {
        this.taskId = taskId
    }

    /**
     * A task that is not found (the backend's 404) dismisses the screen; without a connection the
     * detail fails with nothing else to tell (the domain keeps no cause then).
     */
    override fun loadTaskDetail() {
        // Loading is set first so the screen shows progress until the fetch answers.
        viewState.value = ViewState.Loading
        taskDetailFetcher.fetchTaskDetail(taskId, TaskDetailResponse::class).then { result ->
            when (result) {
                is Success -> showDetail(result.value)
                is Failure -> viewState.value = ViewState.Error(
                    if (result.error.cause == null) ErrorResponse.NoInternet(result.error) else TaskDetailError.Dismiss
                )
            }
        }
    }

    override fun refresh() = loadTaskDetail()

    override fun track(category: String, label: String) {
        GoogleAnalyticsEvent(category, "a-click", label, 1, 0).javascript.let { analyticsUtils.trackInWebView(it) }
    }

    /**
     * Only sets the waiting state; the status request is sent by completeTask, whereas
     * uncompleteTask does both.
     */
    override fun onCompleteClicked() {
        viewState.value = ViewState.Content(TaskDetailState.WaitingTaskStatus(true))
    }

    override fun completeTask() = changeStatus(true)

    override fun uncompleteTask() {
        viewState.value = ViewState.Content(TaskDetailState.WaitingTaskStatus(false))
        changeStatus(false)
    }

    /** A task done with a vendor category linked suggests that category's vendors. */
    private fun changeStatus(completed: Boolean) {
        // Only whether the request succeeded is used, never the value it answers.
        val request = if (completed) completeTask.markComplete(taskId) else incompleteTask.markIncomplete(taskId)
        request.then { result ->
            when (result) {
                is Success -> {
                    // A category is offered only when completing, with a detail held whose state
                    // is not BUTTON. For example, completing a task held with state BUTTON, or
                    // uncompleting any task, gives a null category.
                    val category = detail?.takeIf {
                        completed && it.taskDetail.relatedVendorCategoryState != TaskDetail.VendorCategoryState.BUTTON
                    }?.relatedVendorCategory?.let { VendorCategory(it.id, it.title, it.iconName, it.buttonLink.url) }
                    viewState.value = ViewState.Content(TaskDetailState.CompletionChanged(completed, category))
                    // CompletionChanged is set before the outcome, and reload then sets Updated,
                    // so the task is loaded again instead of the held detail with its old status
                    // being redrawn.
                    tell(if (completed) TaskDetailError.Completed else TaskDetailError.MarkedAsUndone, reload = true)
                }
                is Failure -> tell(result.error)
            }
        }
    }

    override fun deleteTask() {
        deleteTaskUseCase.delete(taskId).then { result ->
            when (result) {
                is Success -> viewState.value = ViewState.Content(TaskDetailState.TaskDeleted)
                is Failure -> tell(result.error)
            }
        }
    }

    /**
     * Adding or deleting a note answers no detail, so done reloads the task to show the change.
     */
    override fun saveNote(text: String) = done(addNoteUseCase.addNote(text, taskId), TaskDetailError.Saved)

    override fun deleteNote() = done(deleteNoteUseCase.delete(taskId), TaskDetailError.Deleted)

    override fun loadVendorCategories() {
        vendorCategoriesUseCase.fetchCategories(VendorCategory::class).then { result ->
            when (result) {
                is Success -> {
                    // The detail is drawn again after the categories, so the detail is the last
                    // value set.
                    viewState.value = ViewState.Content(TaskDetailState.VendorCategories(result.value))
                    detail?.let(::showDetail)
                }
                is Failure -> tell(result.error)
            }
        }
    }

    /**
     * Linking answers the changed detail, so updated draws it directly without a reload.
     */
    override fun setVendorCategory(categoryId: Int) = updated(
        linkCategoryUseCase.requestLinkCategory(taskId, categoryId, TaskDetailResponse::class), TaskDetailError.Saved
    )

    override fun removeVendorCategory() =
        updated(unlinkCategoryUseCase.requestUnlinkCategory(taskId, TaskDetailResponse::class), TaskDetailError.Saved)

    override fun setRelatedBudget(budgetId: Int) {
        // The outcome is chosen from the detail held before the request is sent.
        val outcome = if (detail?.taskDetail?.relatedBudgetState == TaskDetail.BudgetState.CATEGORY) {
            TaskDetailError.SavedBudgetChanged
        } else {
            TaskDetailError.SavedBudgetAdded
        }
        updated(linkBudgetUseCase.requestLinkBudget(taskId, budgetId, TaskDetailResponse::class), outcome)
    }

    override fun removeRelatedExpense() =
        updated(unlinkBudgetUseCase.requestUnlinkBudget(taskId, TaskDetailResponse::class), TaskDetailError.Saved)

    /** The deal is opted in; the deals are drawn again with it ticked, or unticked if that failed. */
    override fun acceptDeal(dealId: Int) {
        // Read before the request. These are the same Deal objects the held detail holds, so
        // changing isChecked also changes what showDetail draws next. With no Deals banner the
        // list is empty and only the redraw happens.
        val deals = (detail?.taskDetail?.banner?.value as? Banner.Deals)?.deals.orEmpty()
        dealDataSource.optInDeals(listOf(dealId)).then { result ->
            deals.filter { it.dealId == dealId }.forEach { it.isChecked = result is Success }
            viewState.value = ViewState.Content(TaskDetailState.UpdateDeals(deals))
            detail?.let(::showDetail)
        }
    }

    private fun showDetail(response: TaskDetailResponse) {
        detail = response
        viewState.value = ViewState.Content(TaskDetailState.Detail(response))
    }

    /** Tells [outcome], then the detail again: loaded anew with [reload], else as it was. */
    private fun tell(outcome: Any, reload: Boolean = false) {
        // setValue reaches an active observer at once on the main thread, so the outcome is seen
        // before the state set right after it. With no reload and no detail held, the error stays
        // the last value.
        viewState.value = ViewState.Error(outcome)
        when {
            reload -> viewState.value = ViewState.Content(TaskDetailState.Updated)
            else -> detail?.let(::showDetail)
        }
    }

    /**
     * For requests that answer no detail: Success tells the outcome and then reloads the task.
     */
    private fun done(request: Single<Result<Boolean, ErrorResponse>>, outcome: TaskDetailError) =
        request.then { result ->
            when (result) {
                is Success -> tell(outcome, reload = true)
                is Failure -> tell(result.error)
            }
        }

    /**
     * For requests that answer the changed detail: the outcome is told, and then the new detail is
     * held and drawn, with no reload.
     */
    private fun updated(request: Single<Result<TaskDetailResponse, ErrorResponse>>, outcome: TaskDetailError) =
        request.then { result ->
            when (result) {
                is Success -> {
                    viewState.value = ViewState.Error(outcome)
                    showDetail(result.value)
                }
                is Failure -> tell(result.error)
            }
        }

    private fun <T> Single<T>.then(onResult: (T) -> Unit) {
        // Work runs on the io scheduler and the result comes back on the main scheduler, where
        // setValue has to be called; the subscription joins disposables.
        subscribeOn(ioScheduler).observeOn(mainScheduler).subscribe(onResult, { }).addTo(disposables)
    }
}
