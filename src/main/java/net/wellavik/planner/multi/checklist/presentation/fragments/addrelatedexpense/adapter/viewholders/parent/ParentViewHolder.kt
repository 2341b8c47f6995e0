/*
 * Header holder that keeps every base behaviour, including the default swipe flag of true, and
 * uses parentItemLayout.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter.viewholders.parent

import android.view.View
import eu.davidea.flexibleadapter.FlexibleAdapter
import net.wellavik.planner.multi.checklist.ChecklistViewTypes

class ParentViewHolder(rootView: View?, adapter: FlexibleAdapter<*>?): BaseCategoryViewHolder( rootView, adapter, ) {

    companion object {
        fun getLayoutRes():Int = ChecklistViewTypes.parentItemLayout
    }


}
