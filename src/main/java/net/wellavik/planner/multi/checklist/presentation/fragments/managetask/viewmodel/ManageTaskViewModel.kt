/*
 * Keeps the values of a task form, checks them, and either creates a new task or edits an existing
 * one through use cases, publishing each outcome as a ViewState on a single LiveData.
 * loadTaskDetail seeds the fields from an existing detail, the setters update them as the user
 * edits, and postFormValidity reports whether the form can be sent. submit posts Loading, then
 * picks create or edit by whether the stored detail has a task id. Each use-case call runs on
 * ioScheduler, turns a thrown error into a Failure through a companion mapper, maps the Result to
 * Content or Error on mainScheduler, and adds its subscription to disposables, which onCleared
 * disposes.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.managetask.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import java.util.Date
import java.util.concurrent.TimeUnit
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.extensions.formatTime
import net.wellavik.libraries.base.extensions.toDate
import net.wellavik.libs.core_domain_task.usecases.createnewtask.CreateNewTask
import net.wellavik.libs.core_domain_task.usecases.createnewtask.CreateNewTaskError
import net.wellavik.libs.core_domain_task.usecases.edittask.EditTaskError
import net.wellavik.libs.core_domain_task.usecases.edittask.EditTaskUseCase
import net.wellavik.libs.core_domain_task.usecases.getnewtaskformdata.NewTaskFormError
import net.wellavik.libs.core_domain_task.usecases.getnewtaskformdata.NewTaskFormUseCase
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.multi.checklist.presentation.commons.models.Category
import net.wellavik.planner.multi.checklist.presentation.commons.models.Period
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskDetail
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.model.ManageTaskError
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.model.ManageTaskForm
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.model.ManageTaskResponse
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.model.ManageTaskState

internal class ManageTaskViewModel(
    private val getNewTaskFormUC: NewTaskFormUseCase,
    private val createNewTaskUC: CreateNewTask,
    private val editTaskUC: EditTaskUseCase,
) : ViewModel(), ManageTaskActions, RxSubscriptionManager by RxSubscriptionManagerImpl() {

    /**
     * Created on first access and then reused, so getState always hands out the same instance;
     * background steps use postValue and stream results set value on the main scheduler.
     */
    private val stateLiveData: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }

    /**
     * Current form values, where null means not chosen yet; they feed both isFormValid and the
     * create or edit request.
     */
    private var taskTitle: String? = null
    private var taskDescription: String? = null
    private var taskCategory: Category? = null
    private var taskDate: Date? = null
    private var taskPeriod: Period? = null
    /**
     * Its taskId decides in submit whether the form edits that task or creates a new one.
     */
    private var taskDetail: TaskDetail? = null

    override fun getState(): MutableLiveData<ViewState> = stateLiveData

    override fun loadFormData() {
        // onErrorResumeNext turns a thrown error into Failure(NotFound), so subscribe, which has
        // no error handler, only ever receives a Result; mapErrorResponse then wraps that failure
        // as ManageTaskError.FormData.
        getNewTaskFormUC.execute<ManageTaskForm>(ManageTaskForm::class)
            .onErrorResumeNext(FormDataErrorMapper)
            .subscribeOn(ioScheduler)
            .map<ViewState> { result ->
                when (result) {
                    is Success -> ViewState.Content(value = ManageTaskState.Form(form = result.value))
                    is Failure -> ViewState.Error(error = mapErrorResponse(response = result.error))
                }
            }
            .observeOn(mainScheduler)
            .subscribe { state -> getState().value = state }
            .addTo(disposables)
    }

    fun createTask(title: String, description: String?) {
        // An invalid form returns here without emitting any further state.
        if (!isFormValid()) return

        // The date goes out as "yyyy-MM-dd" built from the Date's epoch milliseconds, a missing
        // period as a null id, and a missing category as id 0.
        createNewTaskUC.create<ManageTaskResponse>(
            title = title,
            description = description,
            date = taskDate?.time?.formatTime(format = "yyyy-MM-dd", unit = TimeUnit.MILLISECONDS),
            periodId = taskPeriod?.id,
            categoryId = taskCategory?.id ?: 0,
            ManageTaskResponse::class
        )
            .onErrorResumeNext(CreateTaskErrorMapper)
            .subscribeOn(ioScheduler)
            .map<ViewState> { result ->
                when (result) {
                    is Success -> ViewState.Content(value = ManageTaskState.Task(task = result.value.task))
                    is Failure -> ViewState.Error(error = mapErrorResponse(response = result.error))
                }
            }
            .observeOn(mainScheduler)
            .subscribe { state -> getState().value = state }
            .addTo(disposables)
    }

    // Only a date, category or period that is positive is taken over from the detail (date 0 is no date).
    override fun loadTaskDetail(detail: TaskDetail?) {
        // A null detail clears every field, including taskDetail, so the next submit creates a new
        // task.
        taskDetail = detail
        taskTitle = detail?.title
        taskDescription = detail?.description
        taskDate = detail?.date?.takeIf { date -> date > 0 }?.toDate()
        taskCategory = detail?.category?.takeIf { category -> category.id > 0 }
        taskPeriod = detail?.period?.takeIf { period -> period.id > 0 }
    }

    override fun getTaskDetail(): TaskDetail? = taskDetail

    override fun submit() {
        // postValue lets this be called from any thread; Loading is posted before the create or
        // edit call checks validity.
        getState().postValue(ViewState.Loading)
        // A null title becomes an empty string, which isFormValid then rejects because its length
        // is not above 3.
        taskTitle.orEmpty().let { title ->
            val taskId = taskDetail?.taskId
            // No stored detail, or a detail without an id, means the form creates a new task.
            if (taskId == null) {
                createTask(title, taskDescription)
            } else {
                editTask(taskId, title, taskDescription)
            }
        }
    }

    override fun getTaskDate(): Date? = taskDate

    override fun setTaskDate(date: Date?) {
        taskDate = date
    }

    fun getTaskTitle(): String? = taskTitle

    override fun setTaskTitle(title: String?) {
        taskTitle = title
    }

    fun getTaskDescription(): String? = taskDescription

    override fun setTaskDescription(description: String?) {
        taskDescription = description
    }

    override fun getTaskCategory(): Category? = taskCategory

    override fun setTaskCategory(category: Category?) {
        taskCategory = category
    }

    fun getTaskPeriod(): Period? = taskPeriod

    override fun setTaskPeriod(period: Period?) {
        taskPeriod = period
    }

    override fun postFormValidity() {
        // Posted as Content, so the observer receives validity on the same stream as form data and
        // task results.
        getState().postValue(ViewState.Content(value = ManageTaskState.Validity(isValid = isFormValid())))
    }

    /**
     * The title needs more than three characters, e.g. "Walk" (4) passes and "Run" (3) fails, plus
     * either a period or a date, and a category; a title "Gym", a date and a category is still
     * invalid.
     */
    override fun isFormValid(): Boolean =
        taskTitle.orEmpty().length > 3 && (taskPeriod != null || taskDate != null) && taskCategory != null

    fun editTask(taskId: Int, title: String, description: String?) {
        // Same guard as createTask; an invalid form produces no request and no new state.
        if (!isFormValid()) return

        editTaskUC.edit<ManageTaskResponse>(
            id = taskId,
            title = title,
            description = description,
            date = taskDate?.time?.formatTime(format = "yyyy-MM-dd", unit = TimeUnit.MILLISECONDS),
            periodId = taskPeriod?.id,
            categoryId = taskCategory?.id ?: 0,
            ManageTaskResponse::class
        )
            .onErrorResumeNext(EditTaskErrorMapper)
            .subscribeOn(ioScheduler)
            .map<ViewState> { result ->
                when (result) {
                    is Success -> ViewState.Content(value = ManageTaskState.Task(task = result.value.task))
                    is Failure -> ViewState.Error(error = mapErrorResponse(response = result.error))
                }
            }
            .observeOn(mainScheduler)
            .subscribe { state -> getState().value = state }
            .addTo(disposables)
    }

    /**
     * Wraps each use-case error in the screen's own ManageTaskError case so the view can tell
     * which step failed; any other error passes through unchanged.
     */
    fun mapErrorResponse(response: ErrorResponse): ErrorResponse =
        when (response) {
            is NewTaskFormError.NotFound -> ManageTaskError.FormData(error = response)
            is CreateNewTaskError.NotCreated -> ManageTaskError.Create(error = response)
            is EditTaskError.NotUpdated -> ManageTaskError.Edit(error = response)
            else -> response
        }

    override fun onCleared() {
        super.onCleared()
        // Disposing stops pending calls from delivering results to the LiveData after the view
        // model is cleared.
        disposables.dispose()
    }

    private companion object {

        /**
         * Each mapper turns any throwable into a Single of a Failure that keeps the throwable as
         * its cause, matching the Result type its stream expects.
         */
        val FormDataErrorMapper: (Throwable) -> Single<Result<ManageTaskForm, ErrorResponse>> = { error ->
            Single.just(Failure(NewTaskFormError.NotFound(cause = error)))
        }

        val CreateTaskErrorMapper: (Throwable) -> Single<Result<ManageTaskResponse, ErrorResponse>> = { error ->
            Single.just(Failure(CreateNewTaskError.NotCreated(cause = error)))
        }

        val EditTaskErrorMapper: (Throwable) -> Single<Result<ManageTaskResponse, ErrorResponse>> = { error ->
            Single.just(Failure(EditTaskError.NotUpdated(cause = error)))
        }
    }

}
