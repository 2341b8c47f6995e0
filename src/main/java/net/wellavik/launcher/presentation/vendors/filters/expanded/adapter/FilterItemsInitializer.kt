/*
 * Listens to the expandable list's open and close events and writes the new state into the
 * section's isExpanded LiveData. The safe cast ignores groups of any other type, so only
 * FilterExpandedGroup sections are tracked.
 */
package net.wellavik.launcher.presentation.vendors.filters.expanded.adapter

import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import net.wellavik.launcher.presentation.vendors.filters.expanded.model.FilterExpandedGroup

/** Keeps each section's isExpanded in step with the list, so a row bound again shows its arrow the right way. */
class FilterItemsInitializer : GroupExpandCollapseListener {
    override fun onGroupExpanded(group: ExpandableGroup<*>) {
        (group as? FilterExpandedGroup)?.isExpanded?.value = true
    }

    override fun onGroupCollapsed(group: ExpandableGroup<*>) {
        (group as? FilterExpandedGroup)?.isExpanded?.value = false
    }
}
