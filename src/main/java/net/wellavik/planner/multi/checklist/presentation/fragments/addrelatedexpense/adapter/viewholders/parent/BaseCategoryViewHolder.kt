/*
 * Base holder for category header rows. It caches child views by id and binds a category's title,
 * plus an accessibility hint that reflects whether the parent item is expanded. The hint is set
 * only for categories that have budgets. Subclasses may override bindCategory, getRootView and
 * onItemLongClick, and the adapter calls onItemLongClick on item clicks.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter.viewholders.parent

import android.view.View
import android.widget.TextView
import net.wellavik.libraries.accessibility.extensions.setAccessibilityInfo
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.ExpandableViewHolder
import net.wellavik.planner.multi.checklist.ChecklistStrings
import net.wellavik.planner.multi.checklist.ChecklistViewIds
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter.AddRelatedExpenseAdapter.ParentItem
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.models.expense.ExpenseList

abstract class BaseCategoryViewHolder( private val rootView: View?, adapter: FlexibleAdapter<*>?, isSwippable: Boolean = true) : ExpandableViewHolder(rootView, adapter, isSwippable){

    /**
     * Only views that were found are cached, so a missing id is looked up again on every call.
     */
    var viewCache = mutableMapOf<Int, View?>()
    fun findViewCached(id: Int): View? {
        val cachedView = viewCache[id]
        if (cachedView != null) return cachedView
        return getRootView()?.findViewById<View?>(id)?.also { viewCache.put(key = id, value = it) }
    }

     open fun bindCategory(category: ExpenseList.Category?, parentItem: ParentItem?){
        /*******************
         * bindTitle
         * ************************/
        findViewCached(ChecklistViewIds.categoryTitle)?.let {
            (it as? TextView)?.text = category?.title
        }


        /*******************
         * load Accessibility
         * ************************/

        if(category?.budgets.isNullOrEmpty()) return

        getRootView()?.let {
            // The hint text depends on the state of the parent item
            it.setAccessibilityInfo {
                // For example, an expanded parent gets expandedCategoryHint, while a null parent
                // counts as collapsed and gets collapsedCategoryHint.
                it.resources.getString(
                    if (parentItem?.isExpanded == true) ChecklistStrings.expandedCategoryHint
                    else ChecklistStrings.collapsedCategoryHint
                )
            }
        }
    }

    /**
     * Open so subclasses can supply another root for findViewCached and the hint.
     */
    open fun getRootView(): View? = rootView

    open fun onItemLongClick() {}


}
