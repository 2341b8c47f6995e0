/*
 * Adapts the HTTP task and budget services to the RemoteTaskDataSource contract, turning each call
 * into a Single of Result with CustomError failures. Most methods get a service from taskApi on
 * toolsApiUrl and pass the call through withNetworkCheck, which checks connectivity and maps the
 * HTTP response. They then pass it through toFinalResult, which strips the PojoResponse wrapper.
 * Calls whose payload is not needed use withBooleanNetworkCheck instead and report only success.
 * Task status changes go through linkApi on coreApiUrl, and non-2xx replies become BadRequest,
 * Unauthorized, NotFound or Unexpected through toCustomError.
 */
package net.wellavik.libs.core_domain_task.data.datasources.remote_task

import io.reactivex.Single
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.PojoResponse
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unauthorized
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.httpclient.client.HttpClient
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteBudgetEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteExpenseListEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemotePostponementTaskInfoResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteTaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.task.RemoteTaskResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.taskformdata.RemoteTaskFormResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.tasklist.RemoteTaskListResponseEntity
import retrofit2.Response

/**
 * Remote data source for task operations.
 */
internal class RemoteTaskDataSource2(
    private val httpClient: HttpClient,
    private val coreApiUrl: String,
    private val toolsApiUrl: String,
    private val isInternetAvailable: () -> Boolean
) : RemoteTaskDataSource {

    /**
     * This is a getter, not a stored value, so every access calls httpClient.createService again
     * with coreApiUrl; only setTaskStatus reads it.
     */
    private val linkApi: TaskRemoteService
        get() = httpClient.createService(TaskRemoteService::class.java, coreApiUrl)

    /**
     * This is also recomputed on each access, bound to toolsApiUrl; every public method except
     * completeTask and incompleteTask goes through it.
     */
    private val taskApi: RemoteTaskService
        get() = httpClient.createService(RemoteTaskService::class.java, toolsApiUrl)

    /**
     * The service reply is wrapped in PojoResponse, and toFinalResult keeps only its response
     * field, so a 2xx reply with a body yields Success of the detail entity itself.
     */
    override fun findTaskDetail(
        taskId: Int
    ): Single<Result<RemoteTaskDetailResponseEntity, CustomError>> =
        taskApi.getTask(taskId)
            .withNetworkCheck()
            .map { it.toFinalResult() }

    override fun getTaskForm(
        taskId: Int?
    ): Single<Result<RemoteTaskFormResponseEntity, CustomError>> {
        // A null taskId requests the blank creation form, while any non-null id, including 0,
        // requests the edit form for that task.
        val call = if (taskId == null) taskApi.getNewTaskForm() else taskApi.getTaskEditForm(taskId)
        return call.withNetworkCheck().map { it.toFinalResult() }
    }

    override fun createTask(
        title: String,
        description: String?,
        notes: String?,
        categoryId: Int?,
        postponementTaskId: Int
    ): Single<Result<RemoteTaskResponseEntity, CustomError>> =
        taskApi.createTask(title, description, notes, categoryId, postponementTaskId)
            .withNetworkCheck()
            .map { it.toFinalResult() }

    override fun editTask(
        taskId: Int,
        title: String,
        description: String?,
        notes: String?,
        categoryId: Int?,
        postponementTaskId: Int
    ): Single<Result<RemoteTaskResponseEntity, CustomError>> =
        taskApi.updateTask(taskId, title, description, notes, categoryId, postponementTaskId)
            .withNetworkCheck()
            .map { it.toFinalResult() }

    override fun findAllTasks(): Single<Result<RemoteTaskListResponseEntity, CustomError>> =
        taskApi.getTaskList()
            .withNetworkCheck()
            .map { it.toFinalResult() }

    override fun findAllExpenses(): Single<Result<RemoteExpenseListEntity, CustomError>> =
        taskApi.getBudgetCategoriesForm()
            .withNetworkCheck()
            .map { it.toFinalResult() }

    override fun findAllExpenseBudgets(): Single<Result<List<RemoteExpenseListEntity.Budget>, CustomError>> =
        taskApi.getBudgetCategories()
            .withNetworkCheck()
            .map { it.toFinalResult() }

    override fun addExpense(
        title: String,
        budgetCategoryId: Int,
        amount: Float
    ): Single<Result<RemoteBudgetEntity, CustomError>> =
        taskApi.createBudget(title, budgetCategoryId, amount)
            .withNetworkCheck()
            .map { it.toFinalResult() }

    /**
     * The service takes budgetId before taskId, the reverse of this method's parameter order, so
     * the arguments are passed swapped and must stay in this order.
     */
    override fun linkBudget(
        taskId: Int,
        budgetId: Int
    ): Single<Result<RemoteTaskDetailResponseEntity, CustomError>> =
        taskApi.linkBudget(budgetId, taskId)
            .withNetworkCheck()
            .map { it.toFinalResult() }

    override fun unlinkBudget(
        taskId: Int
    ): Single<Result<RemoteTaskDetailResponseEntity, CustomError>> =
        taskApi.unlinkBudget(taskId)
            .withNetworkCheck()
            .map { it.toFinalResult() }

    /**
     * As in linkBudget, linkVendorCategory takes categoryId first, so the two ids are passed in
     * reverse of this method's parameters.
     */
    override fun linkCategory(
        taskId: Int,
        categoryId: Int
    ): Single<Result<RemoteTaskDetailResponseEntity, CustomError>> =
        taskApi.linkVendorCategory(categoryId, taskId)
            .withNetworkCheck()
            .map { it.toFinalResult() }

    override fun unlinkCategory(
        taskId: Int
    ): Single<Result<RemoteTaskDetailResponseEntity, CustomError>> =
        taskApi.unlinkVendorCategory(taskId)
            .withNetworkCheck()
            .map { it.toFinalResult() }

    /**
     * Completing and uncompleting both go through setTaskStatus, which sends 1 or 0 to coreApiUrl.
     */
    override fun completeTask(taskId: Int): Single<Result<Boolean, CustomError>> =
        setTaskStatus(taskId, true)

    override fun incompleteTask(taskId: Int): Single<Result<Boolean, CustomError>> =
        setTaskStatus(taskId, false)

    /**
     * The reply body is ignored: a 2xx reply gives Success(true) and any other status a Failure,
     * so Success(false) is never emitted.
     */
    override fun deleteTask(taskId: Int): Single<Result<Boolean, CustomError>> =
        taskApi.deleteTask(taskId)
            .withBooleanNetworkCheck()

    override fun addComment(
        text: String,
        taskId: Int
    ): Single<Result<Boolean, CustomError>> =
        taskApi.addNote(text, taskId)
            .withBooleanNetworkCheck()

    override fun addPostponedTasks(): Single<Result<Boolean, CustomError>> =
        taskApi.addPostponedTasks()
            .withBooleanNetworkCheck()

    override fun getPostponementInfo(): Single<Result<RemotePostponementTaskInfoResponseEntity, CustomError>> =
        taskApi.getPostponementModal()
            .withNetworkCheck()
            .map { it.toFinalResult() }

    // The status is sent as 1 (set) or 0 (unset).
    private fun setTaskStatus(taskId: Int, status: Boolean): Single<Result<Boolean, CustomError>> =
        linkApi.updateTaskStatus(taskId, if (status) 1 else 0)
            .withBooleanNetworkCheck()

    /**
     * Wrap a remote call: if internet is available, map each response via [toResult];
     * otherwise emit [Failure] of [NoInternet].
     */
    private fun <T> Single<Response<T>>.withNetworkCheck(): Single<Result<T, CustomError>> =
        if (isInternetAvailable()) {
            // Connectivity is read once, when the public method builds the chain, not at
            // subscription, so a Single subscribed later still carries that earlier answer.
            map { it.toResult() }
        } else {
            // The upstream Single is dropped without being subscribed, so this chain never runs
            // the request it describes, and subscribers get the NoInternet Failure at once.
            Single.just(Failure(NoInternet()))
        }

    /**
     * Like [withNetworkCheck], but only reports whether the call succeeded.
     */
    private fun Single<Response<Any>>.withBooleanNetworkCheck(): Single<Result<Boolean, CustomError>> =
        if (isInternetAvailable()) {
            // The same snapshot rule as withNetworkCheck applies here: the offline check happens
            // at build time, not when the Single is subscribed.
            map { it.toBooleanResult() }
        } else {
            Single.just(Failure(NoInternet()))
        }

    private fun Response<Any>.toBooleanResult(): Result<Boolean, CustomError> =
        if (isSuccessful) {
            Success(true)
        } else {
            // The throwable's message comes from the error body's string(), or is null when
            // there is no error body.
            Failure(toCustomError(code(), Throwable(errorBody()?.string())))
        }

    /**
     * Only the Success branch changes. A Success holding a PojoResponse whose response is X
     * becomes Success(X), and a Failure is returned unchanged with its CustomError.
     */
    private fun <T> Result<PojoResponse<T>, CustomError>.toFinalResult(): Result<T, CustomError> {
        return when (this) {
            is Success -> Success(value.response)
            is Failure -> this
        }
    }

    private fun <T> Response<T>.toResult(): Result<T, CustomError> {
        return if (isSuccessful) {
            // A 2xx reply with a null body, such as a 204, is reported as NotFound with no cause
            // rather than as Success.
            body()?.let { data -> Success(data) }
                ?: Failure(NotFound())
        } else {
            // The error body is read through string(); when there is no error body, the
            // Throwable's message is null, and toCustomError then picks the error type from the
            // status code alone.
            Failure(toCustomError(code(), Throwable(errorBody()?.string())))
        }
    }

    /**
     * Only 400, 401 and 404 get their own error types. Any other code, for example 403 or 500,
     * becomes Unexpected, and every branch keeps the given throwable as its cause.
     */
    private fun toCustomError(code: Int, throwable: Throwable): CustomError {
        return when (code) {
            400 -> BadRequest(cause = throwable)
            401 -> Unauthorized(cause = throwable)
            404 -> NotFound(cause = throwable)
            else -> Unexpected(cause = throwable)
        }
    }
}
