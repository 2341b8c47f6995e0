/*
 * Category header holder created with swiping turned off. Its bindCategory override is empty, so
 * neither the title nor the accessibility hint from the base class is bound. Its layout comes from
 * categoryItemLayout.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter.viewholders.parent

import android.view.View
import eu.davidea.flexibleadapter.FlexibleAdapter
import net.wellavik.planner.multi.checklist.ChecklistViewTypes
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter.AddRelatedExpenseAdapter.ParentItem
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.models.expense.ExpenseList

class CategoryViewHolder(rootView: View?, adapter: FlexibleAdapter<*>?): BaseCategoryViewHolder(rootView, adapter, false) {

    companion object {
        fun getLayoutRes():Int = ChecklistViewTypes.categoryItemLayout
    }

    override fun bindCategory(category: ExpenseList.Category?, parentItem: ParentItem?) {
    }

}
