package net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.lib_flexible_adapter.b
import net.wellavik.libraries.lib_flexible_adapter.items.a
import net.wellavik.libraries.lib_flexible_adapter.items.d
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter.viewholders.child.ChildViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter.viewholders.parent.BaseCategoryViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.models.expense.bridge.ExpenseBridgeItem

/**
 * The constructor listener can be replaced later through setOnBudgetClickListener.
 */
class AddRelatedExpenseAdapter(list: List<ParentItem?>? = null, budgetClickListener: ((budgetId: Int) -> Unit?)? = null) : b<AddRelatedExpenseAdapter.ParentItem>(list) {

    private var onBudgetClickListener : ((budgetId: Int) -> Unit?)? = null

    init {
        onBudgetClickListener = budgetClickListener
    }

    abstract class ParentItem : a<BaseCategoryViewHolder, ChildItem>()

    fun configureAdapterFlags() {
        W1(false)
        a2(false)
        Y1(false)
        c2(true)
        X1(true)
        f2(false)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // This runs on every attach, so the flags are reapplied each time the adapter is attached
        // to a RecyclerView.
        configureAdapterFlags()
        m0(b.m { _: View?, position: Int ->
            val viewHolder= recyclerView.findViewHolderForAdapterPosition(position) as? BaseCategoryViewHolder
            viewHolder?.onItemLongClick()
             false
        })

        m0(b.r { position: Int  ->
            B0()
            I0(0)
        })
    }

    /**
     * With no listener set, the click is dropped.
     */
    fun dispatchBudgetClick(budgetId: Int){
        onBudgetClickListener?.invoke(budgetId)
    }


    abstract class ChildItem( parent: ParentItem?):  d<ChildViewHolder, ParentItem>(parent)

    fun setOnBudgetClickListener(budgetClickListener: ((budgetId: Int) -> Unit?)?){
        this.onBudgetClickListener = budgetClickListener
    }

    fun setItems(list: List<ExpenseBridgeItem>){
        // Every element must also be a ParentItem. The cast is unchecked, so a mismatch only fails
        // later when an item is read.
        k2(list as List<ParentItem>, true)
    }
}
