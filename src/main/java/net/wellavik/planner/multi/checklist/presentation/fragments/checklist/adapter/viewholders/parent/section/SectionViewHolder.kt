/*
 * Binds a period row of the checklist and keeps its screen-reader state in step with its
 * expansion. bind stores the group's adapter item, fills in the texts and hides the empty ones.
 * onSectionClicked, called after a tap, describes the state again from that stored item.
 * EmptySectionViewHolder reuses all of this under its own view type.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.parent.section

import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractExpandableItem
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.planner.multi.checklist.ChecklistStrings
import net.wellavik.planner.multi.checklist.ChecklistViewIds
import net.wellavik.planner.multi.checklist.ChecklistViewTypes
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.TaskGroupItem
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.parent.ParentViewHolderBase
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskGroup

/**
 * The row of a period: its title, subtitle and toast. A tap folds or unfolds its tasks (the
 * expandable holder does it); the row then tells a screen reader what the next tap does.
 */
open class SectionViewHolder(view: View, adapter: FlexibleAdapter<*>) :
    ParentViewHolderBase<AbstractExpandableItem<*, *>>(view, adapter) {

    companion object {
        fun getViewType(): Int = ChecklistViewTypes.section
    }

    /**
     * The views are looked up as optional and every use goes through a safe call, so a layout
     * without one of them still binds.
     */
    private val titleView: TextView? = view.findViewById(ChecklistViewIds.section_title)
    private val subtitleView: TextView? = view.findViewById(ChecklistViewIds.section_subtitle)
    private val toastView: TextView? = view.findViewById(ChecklistViewIds.section_toast)
    /**
     * Kept from the last bind, so that describeState can read whether the group is expanded.
     */
    private var item: TaskGroupItem? = null

    fun bind(taskGroup: TaskGroup, item: TaskGroupItem) {
        this.item = item
        titleView?.text = taskGroup.title
        subtitleView?.text = taskGroup.subtitle
        // An empty subtitle or toast hides its view rather than leaving a blank line.
        subtitleView?.setVisible(taskGroup.subtitle.isNotEmpty())
        toastView?.text = taskGroup.toast
        toastView?.setVisible(taskGroup.toast.isNotEmpty())
        describeState()
    }

    fun onSectionClicked() = describeState()

    /**
     * An expanded group gets expandedCategoryHint; a collapsed group, or a row not yet bound, gets
     * collapsedCategoryHint.
     */
    private fun describeState() {
        ViewCompat.setStateDescription(
            itemView,
            itemView.context.getString(
                if (item?.isExpanded == true) ChecklistStrings.expandedCategoryHint else ChecklistStrings.collapsedCategoryHint
            )
        )
    }
}

/** The row of a period without a toast. */
class EmptySectionViewHolder(view: View, adapter: FlexibleAdapter<*>) : SectionViewHolder(view, adapter) {
    companion object {
        fun getViewType(): Int = ChecklistViewTypes.empty_section
    }
}
