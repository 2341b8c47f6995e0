/*
 * Drives the new-expense form: load fetches the budget categories, selectCategory remembers the
 * user's pick, and save checks the form before asking the task domain to add the expense. Every
 * step reports through viewState, with Loading before each request and Content or Error after it.
 * The chosen category is the only state kept between calls, so save needs selectCategory to have
 * run first, or it reports CategoryEmpty. Requests are tied to disposables and stop reporting once
 * the view model is cleared.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libs.core_domain_task.usecases.addexpense.AddExpenseUseCase
import net.wellavik.libs.core_domain_task.usecases.getexpensecategorylist.GetExpenseCategoryListUseCase
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.AddNewExpenseError
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.AddNewExpenseState
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.Budget
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.ExpenseCategory

/**
 * The new-expense form: the budget categories to choose from (ViewState.Content of the list), the
 * chosen one, and the saved expense (Content of its [Budget]). Missing fields come back together as
 * ViewState.MultipleErrors.
 */
interface AddNewExpenseViewModel {
    val viewState: LiveData<ViewState>
    fun load()
    fun selectCategory(category: ExpenseCategory?)
    fun save(description: String, amount: Float)
}

class AddNewExpenseViewModelImpl(
    private val expenseCategories: GetExpenseCategoryListUseCase,
    private val addExpense: AddExpenseUseCase,
) : ViewModel(), AddNewExpenseViewModel, RxSubscriptionManager {

    override val disposables = CompositeDisposable()
    override val viewState = MutableLiveData<ViewState>()
    /**
     * Null until selectCategory runs, and set back to null when selectCategory is given null.
     */
    private var category: ExpenseCategory? = null

    override fun load() {
        viewState.value = ViewState.Loading
        expenseCategories.getExpenseCategories(ExpenseCategory::class).then { result ->
            viewState.value = when (result) {
                is Success -> ViewState.Content(result.value)
                is Failure -> ViewState.Error(AddNewExpenseError.GeneralError(result.error))
            }
        }
    }

    override fun selectCategory(category: ExpenseCategory?) {
        this.category = category
        viewState.value = ViewState.Content(AddNewExpenseState.ExpenseCategorySelected(category))
    }

    override fun save(description: String, amount: Float) {
        // A local copy lets the null check below smart-cast, which the mutable property would not
        // allow.
        val category = category
        // Every failing check is gathered, not just the first: no category, a blank description
        // and an amount of 0 give all three errors at once, and an amount of -5 counts as empty
        // too.
        val errors = listOfNotNull(
            AddNewExpenseError.CategoryEmpty.takeIf { category == null },
            AddNewExpenseError.DescriptionEmpty.takeIf { description.isBlank() },
            AddNewExpenseError.AmountEmpty.takeIf { amount <= 0f },
        )
        if (category == null || errors.isNotEmpty()) {
            viewState.value = ViewState.MultipleErrors(errors)
            return
        }
        viewState.value = ViewState.Loading
        // The description is trimmed only here, after the blank check, and the expense goes under
        // the category's budgetId.
        addExpense.addExpense(description.trim(), category.budgetId, amount, Budget::class).then { result ->
            viewState.value = when (result) {
                is Success -> ViewState.Content(result.value)
                is Failure -> ViewState.Error(AddNewExpenseError.GeneralError(result.error))
            }
        }
    }

    /**
     * The request runs on ioScheduler, and its result, Success or Failure alike, reaches onResult
     * on mainScheduler; the error callback does nothing.
     */
    private fun <T> Single<T>.then(onResult: (T) -> Unit) {
        subscribeOn(ioScheduler).observeOn(mainScheduler).subscribe(onResult, { }).addTo(disposables)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
