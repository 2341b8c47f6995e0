/*
 * Shows a dialog fragment for entering a new expense. It inflates its binding, observes the view
 * model's ViewState, sets up the toolbar, currency affix and save button, and then asks the view
 * model to load. Content states either fill the category field or build a category picker. Error
 * states mark the matching input layout or open a retry dialog. Budget content is reported to the
 * host through budgetIdListener and then dismissListener. On each resume it runs the staged
 * accessibility sequence, using its own view and lifecycleScope.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import net.wellavik.libraries.android.extensions.createAlertDialogFromResources
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.android.classes.DialogItems
import net.wellavik.libraries.android.classes.ResourceDialogButton
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.checklist.R
import net.wellavik.planner.multi.checklist.databinding.AddNewExpenseBinding
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.AddNewExpenseError
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.AddNewExpenseState
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.Budget
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.ExpenseCategory
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.viewmodel.AddNewExpenseViewModel
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.viewmodel.AddNewExpenseViewModelImpl
import org.koin.androidx.viewmodel.ext.android.getViewModel

class AddNewExpenseFragment : DialogFragment(), AddNewExpenseAccessibility {

    /**
     * Lazy, so the Koin lookup first happens in onViewCreated, through observeViewState.
     */
    private val viewModel: AddNewExpenseViewModel by lazy {
        getViewModel<AddNewExpenseViewModelImpl>()
    }

    /**
     * Null outside the view's lifetime. Every access uses a safe call, so work after onDestroyView
     * has no effect.
     */
    private var binding: AddNewExpenseBinding? = null

    /**
     * Set by the host. It receives the budget id when Budget content arrives, and it always runs
     * before dismissListener.
     */
    var budgetIdListener: ((Int) -> Unit)? = null
    var dismissListener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs in onCreate, so the style is set before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.ChecklistDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        return AddNewExpenseBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer is registered before load(), so states that load produces reach the
        // handlers.
        observeViewState()
        setupViews()
        viewModel.load()
    }

    override fun onResume() {
        super.onResume()
        // Runs again on every resume, which repeats the disable, anchor and delayed-enable steps.
        enableAccessibility()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Fragment.view is null outside onCreateView..onDestroyView, and the accessibility steps then
     * do nothing.
     */
    override fun getContentView(): View? = view
    override fun getLifecycleScope(): LifecycleCoroutineScope = lifecycleScope

    private fun submitExpense() {
        // The comma is replaced so "12,50" parses as 12.5. Text that is empty or cannot be parsed
        // is sent as 0.0f.
        viewModel.save(
            description = binding?.etDescription?.text.toString(),
            amount = (
                    binding?.etAmount?.text.toString()
                        .replace(",", ".")
                        .toFloatOrNull() ?: 0.0f
                    )
        )
    }

    /**
     * Each known error sets the error text on one field, and GeneralError opens the retry dialog
     * instead. Any other value is ignored.
     */
    private fun showError(throwable: Any?) {
        when (throwable) {
            is AddNewExpenseError.CategoryEmpty -> {
                binding?.tilCategory?.error = getString(R.string.add_expense_category_error)
            }

            is AddNewExpenseError.AmountEmpty -> {
                binding?.tilAmount?.error = getString(R.string.add_expense_amount_error)
            }

            is AddNewExpenseError.DescriptionEmpty,
            is AddNewExpenseError.DescriptionInvalid -> {
                binding?.tilDescription?.error = getString(R.string.add_expense_description_error)
            }

            is AddNewExpenseError.GeneralError -> {
                showErrorDialog()
            }
        }
    }

    /**
     * Besides the when branches, Budget content is checked separately and triggers
     * notifyBudgetSelected with its id.
     */
    private fun renderContent(viewState: ViewState.Content) {
        viewState.value.also { content ->
            when (content) {
                is AddNewExpenseState.ExpenseCategorySelected -> {
                    // A null category clears the field to empty text.
                    val categoryName = content.category?.title ?: ""
                    binding?.etCategorySelector?.apply {
                        setText(categoryName)
                    }
                }

                is List<*> -> {
                    // The items are shown by toString(). The chosen index maps back into the same
                    // list, and an element that is not an ExpenseCategory is sent as null. The
                    // dialog is not shown here; each new list replaces the selector's click
                    // action.
                    context?.let { ctx ->
                        ctx.createAlertDialogFromResources(
                            title = R.string.add_expense_category_title,
                            items = DialogItems(
                                items = ArrayList(content.map { it.toString() }),
                                onItemSelected = { _, item ->
                                    viewModel.selectCategory(content[item] as? ExpenseCategory)
                                },
                            )
                        ).also { dialog ->
                            binding?.etCategorySelector?.setClickAction {
                                // When the dialog helper returned null, the click does nothing.
                                dialog?.show()
                            }
                        }
                    }
                }
            }
        }

        (viewState.value as? Budget)?.also { budget ->
            notifyBudgetSelected(budget.budgetId)
        }
    }

    private fun observeViewState() {
        // The loading view is visible only while the state is Loading, and it is hidden for every
        // other state.
        viewModel.viewState.observe(this) { viewState ->
            binding?.loadingView?.setVisible(viewState is ViewState.Loading)

            when (viewState) {
                is ViewState.Error -> {
                    showError(viewState.error)
                }

                is ViewState.MultipleErrors -> {
                    // Null entries in the error list are skipped.
                    viewState.errors.forEach { error ->
                        error?.also(::showError)
                    }
                }

                is ViewState.Content -> {
                    renderContent(viewState)
                }

                else -> Unit
            }
        }
    }

    private fun setupViews() {
        binding?.apply {
            // Closing sends no id, so only dismissListener runs.
            toolbar.onCloseClick = {
                notifyBudgetSelected()
            }

            // set currency prefix or suffix depending on how the default locale formats amounts
            val locale = Locale.getDefault()
            // Only containment is checked, not position. Formatting 0 for Locale.US gives "$0.00",
            // which contains "$", so "$" becomes the prefix. The suffix is used only when the
            // formatted text lacks the symbol.
            val symbol = Currency.getInstance(locale).symbol
            val formattedAmount = NumberFormat.getCurrencyInstance(locale).format(0)
            if (formattedAmount.contains(symbol)) {
                tilAmount.prefixText = symbol
                tilAmount.suffixText = null
            } else {
                tilAmount.prefixText = null
                tilAmount.suffixText = symbol
            }

            btSave.setClickAction {
                // Old errors are cleared first, so only errors from this attempt are shown.
                clearFieldErrors()
                submitExpense()
            }
        }
    }

    private fun showErrorDialog() {
        context?.let { ctx ->
            ctx.createAlertDialogFromResources(
                title = R.string.add_expense_error_title,
                message = R.string.add_expense_error_message,
                negative = ResourceDialogButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                },
                positive = ResourceDialogButton(R.string.add_expense_retry) { dialog, _ ->
                    dialog.dismiss()
                    // Retry submits whatever the fields hold at that moment.
                    submitExpense()
                },
            )?.show()
        }
    }

    private fun clearFieldErrors() {
        binding?.apply {
            tilCategory.error = null
            tilDescription.error = null
            tilAmount.error = null
        }
    }

    /**
     * The id is optional. When it is present, budgetIdListener runs first, and dismissListener
     * runs in every case.
     */
    private fun notifyBudgetSelected(budgetId: Int? = null) {
        budgetId?.also { id ->
            budgetIdListener?.invoke(id)
        }
        dismissListener?.invoke()
    }
}
