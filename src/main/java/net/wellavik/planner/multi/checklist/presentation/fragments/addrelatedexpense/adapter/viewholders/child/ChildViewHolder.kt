/*
 * Shows one budget row inside an expanded category. It looks up the title view once at
 * construction, and bind fills in the title and installs a click action. A click sends the
 * budget's id to the owning AddRelatedExpenseAdapter through dispatchBudgetClick.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter.viewholders.child

import android.view.View
import android.widget.TextView
import net.wellavik.libraries.android.extensions.setClickAction
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.checklist.ChecklistViewIds
import net.wellavik.planner.multi.checklist.ChecklistViewTypes
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter.AddRelatedExpenseAdapter
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.models.expense.ExpenseList

class ChildViewHolder( view: View?, adapter: FlexibleAdapter<*>?): FlexibleViewHolder(view ,adapter){

    companion object {
        private val layoutRes = ChecklistViewTypes.childItemLayout
        fun getLayoutRes(): Int = layoutRes
    }

    var titleView: TextView? = null

    init {
        // Stays null if the view has no budgetTitle id, and bind then skips the text.
        titleView= (view as? View)?.findViewById(ChecklistViewIds.budgetTitle)
    }
    fun bind(budget: ExpenseList.Budget?) {
        titleView?.text= budget?.title
        bindClickListener(budget)
    }


    fun bindClickListener(budget: ExpenseList.Budget?){

        // Forwards the budget id to the adapter's click listener
        itemView.setClickAction {
                // A null budget makes the click do nothing. So does an adapter of any other type,
                // since as? yields null.
                budget?.let {
                    val adapter = mAdapter as? AddRelatedExpenseAdapter
                    adapter?.dispatchBudgetClick(budget.budgetId)
                }

        }

    }
}
