package net.wellavik.libs.core_domain_task.domain.entities

/** A created expense (budget line). */
data class BudgetEntity(val budgetId: Int, val title: String, val categoryId: Int, val estimatedCost: Float)
