/*
 * Converts backend task models into domain models. The conversions are exposed both as TaskMapper
 * functions and as extension functions that forward to them. A Result adapter covers detail
 * responses. Every mapping except one relies on the Converter's generic convert. The task detail
 * mapping converts first, then rebuilds its article list by hand.
 */
package net.wellavik.libs.core_domain_task.data

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.Converter
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteBudgetEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteExpenseListEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteTaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.task.RemoteTaskResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.taskformdata.RemoteTaskFormResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.tasklist.RemoteTaskListResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.BudgetEntity
import net.wellavik.libs.core_domain_task.domain.entities.ExpenseListEntity
import net.wellavik.libs.core_domain_task.domain.entities.TaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.task.TaskResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.taskformdata.TaskFormResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.tasklist.TaskListResponseEntity

/**
 * Maps the backend's task models to the domain's. The shapes match field for field, so each goes
 * through the Converter; only the articles' image key differs and is copied by hand.
 */
object TaskMapper : Converter {
    /**
     * There is no extension form for this or for toTask and toTaskForm, so those mappings are
     * called on TaskMapper directly.
     */
    fun toTaskList(remote: RemoteTaskListResponseEntity): TaskListResponseEntity =
        remote.convert(TaskListResponseEntity::class)

    /**
     * convert builds the whole detail first. The remote articles are then mapped explicitly, and
     * only relatedArticles.articles is replaced. All other sections keep what convert produced.
     */
    fun toTaskDetail(remote: RemoteTaskDetailResponseEntity): TaskDetailResponseEntity =
        remote.convert(TaskDetailResponseEntity::class).let { detail ->
            val articles = remote.relatedArticles.articles.map {
                // The arguments are positional, so their order must match Article's constructor:
                // title, category, image, link. Swapping two String fields would still compile.
                TaskDetailResponseEntity.Article(it.title, it.category, it.imageUrl, it.link)
            }
            // Nested copy calls build new instances, replacing one list two levels down while
            // leaving the rest of the detail as converted.
            detail.copy(relatedArticles = detail.relatedArticles.copy(articles = articles))
        }

    fun toTask(remote: RemoteTaskResponseEntity): TaskResponseEntity = remote.convert(TaskResponseEntity::class)

    fun toTaskForm(remote: RemoteTaskFormResponseEntity): TaskFormResponseEntity =
        remote.convert(TaskFormResponseEntity::class)

    fun toBudget(remote: RemoteBudgetEntity): BudgetEntity = remote.convert(BudgetEntity::class)

    fun toExpenseList(remote: RemoteExpenseListEntity): ExpenseListEntity = remote.convert(ExpenseListEntity::class)

    fun toExpenseBudget(remote: RemoteExpenseListEntity.Budget): ExpenseListEntity.Budget =
        remote.convert(ExpenseListEntity.Budget::class)
}

/**
 * Each extension forwards to TaskMapper, so the two call styles always give the same result.
 */
fun RemoteTaskDetailResponseEntity.toTaskDetailResponse(): TaskDetailResponseEntity = TaskMapper.toTaskDetail(this)

fun RemoteBudgetEntity.toBudgetEntity(): BudgetEntity = TaskMapper.toBudget(this)

fun RemoteExpenseListEntity.toExpenseListEntity(): ExpenseListEntity = TaskMapper.toExpenseList(this)

fun RemoteExpenseListEntity.Budget.toExpenseBudget(): ExpenseListEntity.Budget = TaskMapper.toExpenseBudget(this)

/** A detail answer mapped to the domain; a failure keeps its error. */
internal fun Result<RemoteTaskDetailResponseEntity, CustomError>.toTaskDetailResult(): Result<TaskDetailResponseEntity, CustomError> =
    when (this) {
        is Success -> Success(value.toTaskDetailResponse())
        is Failure -> this
    }
