package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.parent

import android.view.View
import net.wellavik.libraries.lib_flexible_adapter.FlexibleAdapter
import net.wellavik.libraries.lib_flexible_adapter.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.checklist.ChecklistViewTypes

/**
 * Plain holder with no bound views; LAYOUT_RES_ID ties it to the parent_section view type.
 */
internal class ParentSectionViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {
    companion object {
        val LAYOUT_RES_ID: Int = ChecklistViewTypes.parent_section
    }
}
