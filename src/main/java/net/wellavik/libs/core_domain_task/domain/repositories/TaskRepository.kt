/*
 * Contract for every checklist task action. Each one answers once, through a Single that carries a
 * Result with a CustomError on failure.
 */
package net.wellavik.libs.core_domain_task.domain.repositories

import io.reactivex.Single
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libs.core_domain_task.domain.entities.PostponementTaskInfoResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.TaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.task.TaskResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.taskformdata.TaskFormResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.tasklist.TaskListResponseEntity

/**
 * The checklist's tasks. In createTask and editTask, dueDate is yyyy-MM-dd, taskCategoryId carries
 * the period id and taskGroupId the category id (the form fields date, period and category).
 */
interface TaskRepository {
    /**
     * One call fetches the whole checklist, with the groups and the header together.
     */
    fun getTaskList(): Single<Result<TaskListResponseEntity, CustomError>>

    fun getTaskDetail(taskId: Int): Single<Result<TaskDetailResponseEntity, CustomError>>

    /**
     * The delete, complete, incomplete, addNote and deleteNote calls answer only with a Boolean,
     * so a caller that shows the task again must fetch it afresh.
     */
    fun deleteTask(taskId: Int): Single<Result<Boolean, CustomError>>

    fun completeTask(taskId: Int): Single<Result<Boolean, CustomError>>

    fun incompleteTask(taskId: Int): Single<Result<Boolean, CustomError>>

    fun addNote(text: String, taskId: Int): Single<Result<Boolean, CustomError>>

    fun deleteNote(taskId: Int): Single<Result<Boolean, CustomError>>

    /**
     * Only title and taskGroupId are non-null, so a task may be created with neither a date nor a
     * period.
     */
    fun createTask(
        title: String,
        description: String?,
        dueDate: String?,
        taskCategoryId: Int?,
        taskGroupId: Int
    ): Single<Result<TaskResponseEntity, CustomError>>

    /**
     * Takes the same fields as createTask plus taskId.
     */
    fun editTask(
        taskId: Int,
        title: String,
        description: String?,
        dueDate: String?,
        taskCategoryId: Int?,
        taskGroupId: Int
    ): Single<Result<TaskResponseEntity, CustomError>>

    fun getNewTaskFormData(): Single<Result<TaskFormResponseEntity, CustomError>>

    fun addPostponedTasks(): Single<Result<Boolean, CustomError>>

    /**
     * Gives the sheet's texts and totalTasks. addPostponedTasks takes no arguments, so the caller
     * does not choose which tasks it adds.
     */
    fun getPostponedTaskInfo(): Single<Result<PostponementTaskInfoResponseEntity, CustomError>>
}
