/*
 * Declares the backend calls for tasks, expenses and postponement. Each returns an RxJava Single
 * that emits a Result, so callers branch on Success or Failure with a CustomError. Responses
 * arrive as Remote models, which TaskMapper turns into domain entities for detail, task, form,
 * budget and expense results.
 */
package net.wellavik.libs.core_domain_task.data.datasources.remote_task

import io.reactivex.Single
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteBudgetEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteExpenseListEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemotePostponementTaskInfoResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteTaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.task.RemoteTaskResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.taskformdata.RemoteTaskFormResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.tasklist.RemoteTaskListResponseEntity

/**
 * The checklist backend. Creating and editing send the date (yyyy-MM-dd), then the period id,
 * then the category id.
 */
interface RemoteTaskDataSource {
    fun findTaskDetail(taskId: Int): Single<Result<RemoteTaskDetailResponseEntity, CustomError>>

    /**
     * taskId defaults to null, so getTaskForm() with no argument is a valid call.
     */
    fun getTaskForm(taskId: Int? = null): Single<Result<RemoteTaskFormResponseEntity, CustomError>>

    /**
     * description, dueDate and taskCategoryId may be null, while taskGroupId is always required.
     * dueDate is a String, formatted as the class comment gives.
     */
    fun createTask(
        title: String,
        description: String?,
        dueDate: String?,
        taskCategoryId: Int?,
        taskGroupId: Int
    ): Single<Result<RemoteTaskResponseEntity, CustomError>>

    /**
     * Takes the same fields as createTask plus the id of the task to change, and answers with the
     * same type.
     */
    fun editTask(
        taskId: Int,
        title: String,
        description: String?,
        dueDate: String?,
        taskCategoryId: Int?,
        taskGroupId: Int
    ): Single<Result<RemoteTaskResponseEntity, CustomError>>

    fun findAllTasks(): Single<Result<RemoteTaskListResponseEntity, CustomError>>

    fun findAllExpenses(): Single<Result<RemoteExpenseListEntity, CustomError>>

    fun findAllExpenseBudgets(): Single<Result<List<RemoteExpenseListEntity.Budget>, CustomError>>

    /**
     * amount is a Float; the created expense comes back as RemoteBudgetEntity, whose estimatedCost
     * is also a Float.
     */
    fun addExpense(title: String, budgetCategoryId: Int, amount: Float): Single<Result<RemoteBudgetEntity, CustomError>>

    /**
     * Linking and unlinking a budget answer with the whole task detail rather than a flag, so a
     * caller can redraw from this one response.
     */
    fun linkBudget(taskId: Int, budgetId: Int): Single<Result<RemoteTaskDetailResponseEntity, CustomError>>

    fun unlinkBudget(taskId: Int): Single<Result<RemoteTaskDetailResponseEntity, CustomError>>

    /**
     * Like the budget calls, category linking returns the full task detail.
     */
    fun linkCategory(taskId: Int, categoryId: Int): Single<Result<RemoteTaskDetailResponseEntity, CustomError>>

    fun unlinkCategory(taskId: Int): Single<Result<RemoteTaskDetailResponseEntity, CustomError>>

    /**
     * These calls return only a Boolean, with no model attached.
     */
    fun completeTask(taskId: Int): Single<Result<Boolean, CustomError>>

    fun incompleteTask(taskId: Int): Single<Result<Boolean, CustomError>>

    fun deleteTask(taskId: Int): Single<Result<Boolean, CustomError>>

    fun addComment(comment: String, taskId: Int): Single<Result<Boolean, CustomError>>

    fun addPostponedTasks(): Single<Result<Boolean, CustomError>>

    fun getPostponementInfo(): Single<Result<RemotePostponementTaskInfoResponseEntity, CustomError>>
}
