/*
 * Fills a filter bar with an "All" entry plus the observed filter names, passes the user's pick
 * and reset taps to callbacks, and shows the observed task status as a label. bindFilters is the
 * only entry point. It observes two LiveData sources, using the item view's context as the
 * lifecycle owner. It keeps each source with its observer so a later bind on a recycled holder can
 * detach the previous observer first. If the context is not a LifecycleOwner, neither source is
 * observed and the bar stays unfilled.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.parent

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import net.wellavik.planner.multi.checklist.extensions.setDoubleTapHint
import net.wellavik.libraries.android.extensions.setClickAction as setActionClickListener
import net.wellavik.libraries.lib_design_system.views.gpfilterbar.GPFilterBarView
import net.wellavik.libraries.lib_design_system.views.gpfilterbar.adapter.GPFilterBarItem
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.checklist.ChecklistStrings
import net.wellavik.planner.multi.checklist.ChecklistViewIds
import net.wellavik.planner.multi.checklist.ChecklistViewTypes
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskStatus

internal class FilterBarViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {
    companion object {
        fun getViewType(): Int = ChecklistViewTypes.filter_bar
    }

    private val filterBar = view.findViewById<GPFilterBarView>(ChecklistViewIds.filter_bar)
    private val resetView: View? = view.findViewById(ChecklistViewIds.reset_view)
    private val filterLabel = view.findViewById<TextView>(ChecklistViewIds.filter_label)
    /**
     * Source and observer from the last filter-list binding, held so the next bindFilters call can
     * remove this observer before it adds a new one.
     */
    private var filterListBinding: Pair<LiveData<List<String>>, Observer<List<String>>>? = null
    private var statusFilterBinding: Pair<LiveData<TaskStatus>, Observer<TaskStatus>>? = null

    @Suppress("unused")
    fun bindFilters(
        filterList: LiveData<List<String>>,
        selectedFilter: LiveData<String>,
        onItemSelected: ((GPFilterBarItem) -> Unit)?,
        selectedTaskStatusFilter: LiveData<net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskStatus>,
        onResetClick: (() -> Unit)?
    ) {
        filterBar?.let {
            (itemView.context as? LifecycleOwner)?.let {
                // Detaching first matters because the holder is reused; without it, the earlier
                // list would keep pushing items into this bar.
                filterListBinding?.let { (data, observer) -> data.removeObserver(observer) }
                filterList.observe(it, Observer<List<String>> { list ->
                    val mutableList = list.toMutableList()
                    mutableList.add(0, itemView.context.getString(ChecklistStrings.checklist_home_tab_all))

                    // Item ids are positions after the "All" entry is prepended. The selection
                    // reads selectedFilter's current value once per list emission, so a change to
                    // that value alone does not redraw the bar. For ["A","B"] with no value, "All"
                    // at index 0 is selected; with value "B", only B is.
                    val filterItemList = mutableList.mapIndexed { index, item ->
                        GPFilterBarItem(
                            index,
                            item,
                            selectedFilter.value?.let { item == it } ?: (index == 0)
                        )
                    }
                    filterBar.submitItems(filterItemList)
                    // The callback is assigned again on every emission, and a null onItemSelected
                    // makes picks do nothing.
                    filterBar.onItemSelected = {
                        onItemSelected?.invoke(it)
                    }
                    filterBar.itemAccessibilityPrefix =
                        filterBar.resources.getString(ChecklistStrings.checklist_filter_task_by)
                }.also { observer -> filterListBinding = filterList to observer })
            }
        }
        resetView?.setActionClickListener {
            onResetClick?.invoke()
        }

        (itemView.context as? LifecycleOwner)?.let {
            statusFilterBinding?.let { (data, observer) -> data.removeObserver(observer) }
            // DONE and ALL get their own strings, and every other status shows the pending text.
            selectedTaskStatusFilter.observe(it, Observer<TaskStatus> {
                filterLabel?.text = itemView.context.getString(
                    when (it) {
                        TaskStatus.DONE -> ChecklistStrings.task_status_done
                        TaskStatus.ALL -> ChecklistStrings.checklist_home_tab_all
                        else -> ChecklistStrings.task_status_pending
                    }
                )
            }.also { observer -> statusFilterBinding = selectedTaskStatusFilter to observer })
        }

        // The description uses the label's text as it stands when this runs, so it reflects only a
        // status the observer has already written; later status changes update the text but not
        // this description.
        filterLabel?.apply {
            val optionAnnouncement =
                "${resources.getString(ChecklistStrings.checklist_filter_task_by)} ${resources.getString(ChecklistStrings.task_type_selector_title)}."
            contentDescription =
                "$optionAnnouncement ${text} ${resources.getString(ChecklistStrings.filter_label_suffix)}"

            setDoubleTapHint(resources.getString(ChecklistStrings.filter_label_double_tap_hint))
        }
    }
}
