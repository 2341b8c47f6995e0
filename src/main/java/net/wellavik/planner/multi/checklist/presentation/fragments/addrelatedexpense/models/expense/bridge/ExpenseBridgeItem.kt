/*
 * Adapts the expense list to the expandable adapter: each category becomes a parent item whose
 * sub-items are its budgets. Each item names its layout, creates its view holder and binds its
 * data to it. A parent binds through ParentViewHolder and passes itself along, while a child binds
 * through ChildViewHolder with just its budget.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.models.expense.bridge

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter.AddRelatedExpenseAdapter
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter.viewholders.child.ChildViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter.viewholders.parent.BaseCategoryViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter.viewholders.parent.ParentViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.models.expense.ExpenseList

/** A budget category of the list, which unfolds into its expenses. */
class ExpenseBridgeItem(val category: ExpenseList.Category) : AddRelatedExpenseAdapter.ParentItem() {
    init {
        // The children are built once, in the order of the category's budgets, and each points
        // back at this parent; an empty budgets list gives a category with nothing to unfold.
        subItems = category.budgets.map { BudgetBridgeItem(it, this) }
    }

    /**
     * The layout comes from the view holder, so the item and its holder always agree on it.
     */
    override fun getLayoutRes(): Int = ParentViewHolder.getLayoutRes()

    /**
     * Equality and hash follow the category data, so an item rebuilt from an equal category counts
     * as the same item.
     */
    override fun equals(other: Any?): Boolean = other is ExpenseBridgeItem && other.category == category

    override fun hashCode(): Int = category.hashCode()

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): BaseCategoryViewHolder =
        ParentViewHolder(view, adapter)

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: BaseCategoryViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) = holder.bindCategory(category, this)
}

/** An expense of a category; a tap picks it. */
class BudgetBridgeItem(val budget: ExpenseList.Budget, parent: ExpenseBridgeItem) : AddRelatedExpenseAdapter.ChildItem(parent) {
    override fun getLayoutRes(): Int = ChildViewHolder.getLayoutRes()

    /**
     * Equal budgets make equal children, whatever their parent.
     */
    override fun equals(other: Any?): Boolean = other is BudgetBridgeItem && other.budget == budget

    override fun hashCode(): Int = budget.hashCode()

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>) = ChildViewHolder(view, adapter)

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: ChildViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) = holder.bind(budget)
}
