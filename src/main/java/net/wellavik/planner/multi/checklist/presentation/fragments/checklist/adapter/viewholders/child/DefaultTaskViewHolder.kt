/*
 * Task row holder for the default task layout. It only supplies its view type; binding, clicks and
 * swipe handling all come from ChecklistTaskViewHolder.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.child

import android.view.View
import eu.davidea.flexibleadapter.FlexibleAdapter
import net.wellavik.planner.multi.checklist.ChecklistViewTypes

internal class DefaultTaskViewHolder(
    view: View,
    adapter: FlexibleAdapter<*>
) : ChecklistTaskViewHolder(view, adapter) {

    companion object {
        fun getViewType() = ChecklistViewTypes.item_task_default
    }
}
