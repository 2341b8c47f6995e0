/*
 * Feeds expandable expense categories to a RecyclerView through FlexibleAdapter, with ParentItem
 * headers owning ChildItem rows. setItems replaces the whole data set, and the update listener
 * added on attach then collapses every group and expands position 0. Child rows call
 * dispatchBudgetClick, which forwards the budget id to the one stored listener, set by the
 * constructor or setOnBudgetClickListener.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractExpandableItem
import eu.davidea.flexibleadapter.items.IHeader
import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter.viewholders.child.ChildViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter.viewholders.parent.BaseCategoryViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.models.expense.bridge.ExpenseBridgeItem

class AddRelatedExpenseAdapter(list: List<ParentItem?>? = null, budgetClickListener: ((budgetId: Int) -> Unit?)? = null) : FlexibleAdapter<AddRelatedExpenseAdapter.ParentItem>(list) {

    /**
     * Null until set; dispatchBudgetClick then does nothing.
     */
    private var onBudgetClickListener : ((budgetId: Int) -> Unit?)? = null

    init {
        onBudgetClickListener = budgetClickListener
    }

    abstract class ParentItem : AbstractExpandableItem<BaseCategoryViewHolder, ChildItem>(), IHeader<BaseCategoryViewHolder>

    fun configureAdapterFlags() {
        setLongPressDragEnabled(false)
        setHandleDragEnabled(false)
        setAutoCollapseOnExpand(false)
        setDisplayHeadersAtStartUp(true)
        setAutoScrollOnExpand(true)
        setSwipeEnabled(false)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        configureAdapterFlags()
        addListener(FlexibleAdapter.OnItemClickListener { _: View?, position: Int ->
            val viewHolder= recyclerView.findViewHolderForAdapterPosition(position) as? BaseCategoryViewHolder
            viewHolder?.onItemLongClick()
             false
        })

        // The reported number is ignored; after every update the first row ends up expanded and
        // all others collapsed.
        addListener(FlexibleAdapter.OnUpdateListener { position: Int  ->
            collapseAll()
            expand(0)
        })
    }

    fun dispatchBudgetClick(budgetId: Int){
        onBudgetClickListener?.invoke(budgetId)
    }


    abstract class ChildItem( parent: ParentItem?):  AbstractSectionableItem<ChildViewHolder, ParentItem>(parent)

    fun setOnBudgetClickListener(budgetClickListener: ((budgetId: Int) -> Unit?)?){
        this.onBudgetClickListener = budgetClickListener
    }

    fun setItems(list: List<ExpenseBridgeItem>){
        // The list is cast without checking its elements, so every ExpenseBridgeItem passed in
        // must also be a ParentItem.
        updateDataSet(list as List<ParentItem>, true)
    }
}
