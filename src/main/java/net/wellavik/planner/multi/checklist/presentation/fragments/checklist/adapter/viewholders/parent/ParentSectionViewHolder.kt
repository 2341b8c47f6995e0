package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.parent

import android.view.View
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.checklist.ChecklistViewTypes

/**
 * Plain holder with no bound views; layoutRes ties it to the parent_section view type.
 */
internal class ParentSectionViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {
    companion object {
        val layoutRes: Int = ChecklistViewTypes.parent_section
    }
}
