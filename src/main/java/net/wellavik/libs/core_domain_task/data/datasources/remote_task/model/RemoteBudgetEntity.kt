package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model

/** An expense (budget line) as created by POST checklist/task/budget. */
data class RemoteBudgetEntity(
    val budgetId: Int,
    val title: String,
    val categoryId: Int,
    val estimatedCost: Float
)
