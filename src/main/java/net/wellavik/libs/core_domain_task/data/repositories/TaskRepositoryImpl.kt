/*
 * Turns calls from the task domain into calls on a remote task data source and adapts the answers
 * to domain types. Each method makes one data-source call, and nothing is cached or shared besides
 * the source. Lists, details, forms and single tasks pass their Success values through TaskMapper,
 * while failures keep their CustomError. Operations that already yield a Boolean result are
 * returned unchanged, and postponement info is converted through convertResult instead of the
 * mapper.
 */
package net.wellavik.libs.core_domain_task.data.repositories

import io.reactivex.Single

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.Converter
import net.wellavik.libs.core_domain_task.data.TaskMapper
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.RemoteTaskDataSource
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.task.RemoteTaskResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.PostponementTaskInfoResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.TaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.task.TaskResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.taskformdata.TaskFormResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.tasklist.TaskListResponseEntity
import net.wellavik.libs.core_domain_task.domain.repositories.TaskRepository

internal class TaskRepositoryImpl(remoteDS: RemoteTaskDataSource) : TaskRepository, Converter {

    private val remoteDataSource = remoteDS

    override fun getTaskList(): Single<Result<TaskListResponseEntity, CustomError>> {
        return remoteDataSource.findAllTasks().map {
            // A Success value is mapped to the domain list, and a Failure is rebuilt around the
            // same error so that only the value type changes.
            when (it) {
                is Success -> Success(TaskMapper.toTaskList(it.value))
                is Failure -> Failure(it.error)
            }
        }
    }

    override fun getTaskDetail(taskId: Int): Single<Result<TaskDetailResponseEntity, CustomError>> {
        return remoteDataSource.findTaskDetail(taskId = taskId).map {
            when (it) {
                is Success -> Success(TaskMapper.toTaskDetail(it.value))
                is Failure -> Failure(it.error)
            }
        }
    }

    override fun deleteTask(taskId: Int): Single<Result<Boolean, CustomError>> {
        // The data source already returns Result of Boolean, so deleting, completing and reopening
        // a task need no mapping.
        return remoteDataSource.deleteTask(taskId = taskId)
    }

    override fun completeTask(taskId: Int): Single<Result<Boolean, CustomError>> {
        return remoteDataSource.completeTask(taskId = taskId)
    }

    override fun incompleteTask(taskId: Int): Single<Result<Boolean, CustomError>> {
        return remoteDataSource.incompleteTask(taskId = taskId)
    }

    // The task has one note; deleting it saves an empty one.
    override fun deleteNote(taskId: Int): Single<Result<Boolean, CustomError>> {
        return remoteDataSource.addComment(comment = "", taskId = taskId)
    }

    override fun addNote(text: String, taskId: Int): Single<Result<Boolean, CustomError>> {
        // Adding a note and deleting one go through the same addComment call, so the last saved
        // text is what the task keeps.
        return remoteDataSource.addComment(comment = text, taskId = taskId)
    }

    override fun createTask(
        title: String,
        description: String?,
        dueDate: String?,
        taskCategoryId: Int?,
        taskGroupId: Int
    ): Single<Result<TaskResponseEntity, CustomError>> {
        // The nullable description, due date and category are forwarded as given, without
        // defaults, while the title and group are required.
        return remoteDataSource.createTask(
            title = title,
            description = description,
            dueDate = dueDate,
            taskCategoryId = taskCategoryId,
            taskGroupId = taskGroupId
        ).map {
            toTaskResult(it)
        }
    }

    override fun editTask(
        taskId: Int,
        title: String,
        description: String?,
        dueDate: String?,
        taskCategoryId: Int?,
        taskGroupId: Int
    ): Single<Result<TaskResponseEntity, CustomError>> {
        // Editing sends the same fields as creating, plus the task id, and both share toTaskResult
        // for the answer.
        return remoteDataSource.editTask(
            taskId = taskId,
            title = title,
            description = description,
            dueDate = dueDate,
            taskCategoryId = taskCategoryId,
            taskGroupId = taskGroupId
        ).map {
            toTaskResult(it)
        }
    }

    override fun getNewTaskFormData(): Single<Result<TaskFormResponseEntity, CustomError>> {
        // The form data for a new task is mapped the same way as lists and details, with failures
        // keeping their error.
        return remoteDataSource.getTaskForm().map {
            when (it) {
                is Success -> Success(TaskMapper.toTaskForm(it.value))
                is Failure -> Failure(it.error)
            }
        }
    }

    private fun toTaskResult(
        result: Result<RemoteTaskResponseEntity,
                CustomError>
    ): Result<TaskResponseEntity, CustomError> {
        // Unlike the inline mappers, the Failure branch returns the incoming object itself rather
        // than building a new Failure.
        return when (result) {
            is Success -> Success(TaskMapper.toTask(result.value))
            is Failure -> result
        }
    }

    override fun addPostponedTasks(): Single<Result<Boolean, CustomError>> {
        return remoteDataSource.addPostponedTasks()
    }

    override fun getPostponedTaskInfo(): Single<Result<PostponementTaskInfoResponseEntity, CustomError>> {
        return remoteDataSource.getPostponementInfo().map {
            // The result is converted to PostponementTaskInfoResponseEntity by passing its class
            // to convertResult rather than by going through TaskMapper.
            it.convertResult(PostponementTaskInfoResponseEntity::class)
        }
    }
}
