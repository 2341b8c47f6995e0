/*
 * Shows the couple's expenses grouped by budget category in a bottom sheet, so one can be linked
 * to a task. The fragment builds the adapter, observes the view model and then calls load; a
 * Content of ExpenseList replaces the adapter's items with one expandable item per category.
 * Picking an expense reports its budgetId and closes the sheet, while the new-expense button
 * closes the sheet and calls onDismissListener. Both callbacks are optional and are set by whoever
 * shows the sheet.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libs.core_domain_task.usecases.getexpenselist.ExpenseListUseCase
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.multi.checklist.R
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter.AddRelatedExpenseAdapter
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.models.expense.ExpenseList
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.models.expense.bridge.ExpenseBridgeItem
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The couple's expenses by category, to link one to a task: a tap on an expense hands its id to
 * [onBudgetIdCallback]; "new expense" closes the sheet through [onDismissListener], which opens the
 * new-expense form.
 */
class AddRelatedExpenseFragment : BottomSheetDialogFragment() {
    var onDismissListener: (() -> Unit)? = null
    var onBudgetIdCallback: ((Int) -> Unit)? = null

    private val viewModel: AddRelatedExpenseViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.add_related_expense, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter calls this with the budgetId of the tapped expense; the caller is told
        // first, then the sheet closes.
        val adapter = AddRelatedExpenseAdapter { budgetId ->
            onBudgetIdCallback?.invoke(budgetId)
            dismiss()
        }
        view.findViewById<RecyclerView>(R.id.rvExpenses).adapter = adapter
        view.findViewById<Button>(R.id.btAddNewExpense).setOnClickListener {
            // Here the order is the other way round: the sheet closes first, and only then is the
            // listener told.
            dismiss()
            onDismissListener?.invoke()
        }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            view.findViewById<View>(R.id.pbExpensesLoading).setVisible(state is ViewState.Loading)
            ((state as? ViewState.Content)?.value as? ExpenseList)?.let { expenses ->
                adapter.setItems(expenses.categories.map { ExpenseBridgeItem(it) })
            }
        }
        // Called after observe, so the Loading state reaches the progress view.
        viewModel.load()
    }

    companion object {
        fun newInstance() = AddRelatedExpenseFragment()
    }
}

/** Loads the expenses; a failure leaves the list empty, so only a new expense can be added. */
class AddRelatedExpenseViewModel(private val expenseList: ExpenseListUseCase) : ViewModel(), RxSubscriptionManager {
    override val disposables = CompositeDisposable()
    val viewState = MutableLiveData<ViewState>()

    /**
     * Each call posts Loading, then Content of the loaded ExpenseList or Error of the Failure's
     * error, on mainScheduler.
     */
    fun load() {
        viewState.value = ViewState.Loading
        expenseList.execute(ExpenseList::class)
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe({ result ->
                viewState.value = when (result) {
                    is Success -> ViewState.Content(result.value)
                    is Failure -> ViewState.Error(result.error)
                }
            }, { })
            .addTo(disposables)
    }

    /**
     * Pending loads stop reporting once the view model is cleared.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
