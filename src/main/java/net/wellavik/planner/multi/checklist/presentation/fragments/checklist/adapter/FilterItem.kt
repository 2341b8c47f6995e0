/*
 * Supplies the single filter-bar row of a FlexibleAdapter list and hands its filter list, selected
 * filter, selected task status and two optional callbacks, unchanged, to FilterBarViewHolder on
 * every bind. The item keeps no state of its own, so reading and observing the LiveData values is
 * left to the holder.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter

import android.view.View
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.lib_design_system.views.gpfilterbar.adapter.GPFilterBarItem
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.parent.FilterBarViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskStatus

internal class FilterItem(
    private val filterList: LiveData<List<String>>,
    private val selectedFilter: LiveData<String>,
    private val onFilterSelected: ((GPFilterBarItem) -> Unit)?,
    private val selectedTaskStatusFilter: LiveData<TaskStatus>,
    private val onClear: (() -> Unit)?
) : AbstractFlexibleItem<FilterBarViewHolder>() {
    init {
    }

    override fun getItemViewType(): Int {
        // This view type also serves as the layout resource through getLayoutRes, so the two
        // always change together.
        return FilterBarViewHolder.getViewType()
    }

    override fun getLayoutRes(): Int = itemViewType

    override fun equals(other: Any?): Boolean {
        // LiveData fields compare by reference, so items built over different LiveData instances
        // never match, even when their current values do.
        if (other !is FilterItem) return false

        return filterList == other.filterList &&
                selectedFilter == other.selectedFilter &&
                onFilterSelected == other.onFilterSelected &&
                selectedTaskStatusFilter == other.selectedTaskStatusFilter &&
                onClear == other.onClear
    }

    override fun hashCode(): Int {
        // Sums the field hashes and counts a null callback as 0, so equal items always hash alike.
        return filterList.hashCode() +
                selectedFilter.hashCode() +
                (onFilterSelected?.hashCode() ?: 0) +
                selectedTaskStatusFilter.hashCode() +
                (onClear?.hashCode() ?: 0)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: FilterBarViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // Position and payloads are ignored, so every rebind, partial or full, passes all five
        // values again.
        holder.bindFilters(filterList, selectedFilter, onFilterSelected, selectedTaskStatusFilter, onClear)
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): FilterBarViewHolder {
        return FilterBarViewHolder(view, adapter)
    }
}
