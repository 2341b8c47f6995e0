/*
 * Forwards each budget and expense request to the remote task data source and turns the remote
 * result inside the returned Single into domain entities. Creating a budget, listing budgets and
 * listing expenses each pass their Result through a mapper object. Linking and unlinking go
 * through the toTaskDetailResult extension instead. Every mapper converts only a Success value and
 * hands a Failure back as it came, so the caller receives the data source's CustomError unchanged.
 * The repository keeps no state beyond the data source, so calls need no set order.
 */
package net.wellavik.libs.core_domain_task.data.repositories

import io.reactivex.Single

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libs.core_domain_task.data.toBudgetEntity
import net.wellavik.libs.core_domain_task.data.toExpenseBudget
import net.wellavik.libs.core_domain_task.data.toExpenseListEntity
import net.wellavik.libs.core_domain_task.data.toTaskDetailResult
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.RemoteTaskDataSource
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteBudgetEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteExpenseListEntity
import net.wellavik.libs.core_domain_task.domain.entities.BudgetEntity
import net.wellavik.libs.core_domain_task.domain.entities.ExpenseListEntity
import net.wellavik.libs.core_domain_task.domain.entities.TaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.domain.repositories.BudgetRepository

class BudgetRepositoryImpl(private val remoteTaskDataSource: RemoteTaskDataSource) : BudgetRepository {

	/**
	 * The title, amount and ivaRate go unchanged to addExpense, and AddBudgetMapper turns the
	 * remote budget returned for it into a BudgetEntity.
	 */
	override fun createBudget(title: String, amount: Int, ivaRate: Float): Single<Result<BudgetEntity, CustomError>> {
		return remoteTaskDataSource.addExpense(title, amount, ivaRate).map(AddBudgetMapper)
	}

	override fun getBudgets(): Single<Result<List<ExpenseListEntity.Budget>, CustomError>> {
		// Each remote budget in the list is converted on its own, so an empty remote list gives a
		// Success with an empty list.
		return remoteTaskDataSource.findAllExpenseBudgets().map(FetchBudgetListMapper)
	}

	override fun getExpenses(): Single<Result<ExpenseListEntity, CustomError>> {
		return remoteTaskDataSource.findAllExpenses().map(FetchExpenseListMapper)
	}

	/**
	 * The lambda hands the whole Result to toTaskDetailResult, so the Success and Failure handling
	 * for linking lives in that extension rather than in a mapper object here.
	 */
	override fun getLinkBudget(taskId: Int, budgetId: Int): Single<Result<TaskDetailResponseEntity, CustomError>> =
		remoteTaskDataSource.linkBudget(taskId, budgetId).map { it.toTaskDetailResult() }

	override fun unlinkBudget(taskId: Int): Single<Result<TaskDetailResponseEntity, CustomError>> =
		remoteTaskDataSource.unlinkBudget(taskId).map { it.toTaskDetailResult() }

	/**
	 * The mappers are stateless singletons that implement the function type, so one instance can
	 * be passed straight to map on every call.
	 */
	object FetchExpenseListMapper : (Result<RemoteExpenseListEntity, CustomError>) -> Result<ExpenseListEntity, CustomError> {
		override fun invoke(result: Result<RemoteExpenseListEntity, CustomError>): Result<ExpenseListEntity, CustomError> {
			return when (result) {
				is Success -> Success(result.value.toExpenseListEntity())
				is Failure -> result
			}
		}
	}

	/**
	 * A Failure is returned as is, so no partial list is produced when the remote call fails.
	 */
	object FetchBudgetListMapper : (Result<List<RemoteExpenseListEntity.Budget>, CustomError>) -> Result<List<ExpenseListEntity.Budget>, CustomError> {
		override fun invoke(result: Result<List<RemoteExpenseListEntity.Budget>, CustomError>): Result<List<ExpenseListEntity.Budget>, CustomError> {
			return when (result) {
				is Success -> Success(result.value.map { it.toExpenseBudget() })
				is Failure -> result
			}
		}
	}

	/**
	 * Only a Success is converted with toBudgetEntity, and a Failure keeps its CustomError.
	 */
	object AddBudgetMapper : (Result<RemoteBudgetEntity, CustomError>) -> Result<BudgetEntity, CustomError> {
		override fun invoke(result: Result<RemoteBudgetEntity, CustomError>): Result<BudgetEntity, CustomError> {
			return when (result) {
				is Success -> Success(result.value.toBudgetEntity())
				is Failure -> result
			}
		}
	}
}
