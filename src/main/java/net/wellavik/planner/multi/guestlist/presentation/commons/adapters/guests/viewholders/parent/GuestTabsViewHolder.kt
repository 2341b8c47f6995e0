/*
 * Shows the event-detail tab bar and keeps it in step with a LiveData list of tab types. bindTabs
 * sends selections back to the caller and drops the observer left by an earlier bind. It then
 * observes the new list with the view's context as lifecycle owner and rebuilds the filter bar
 * items on each emission.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import net.wellavik.libraries.lib_design_system.views.gpfilterbar.adapter.GPFilterBarItem
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.ItemEventDetailTabsBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType

class GuestTabsViewHolder(
    viewBinding: ItemEventDetailTabsBinding,
    adapter: FlexibleAdapter<*>
) : FlexibleViewHolder(viewBinding.root, adapter) {

    val binding = viewBinding

    private var observedTabList: LiveData<List<EventDetailViewType>>? = null
    private var tabsObserver: Observer<List<EventDetailViewType>>? = null

    companion object {
        val layoutResId = R.layout.item_event_detail_tabs
    }

    fun bindTabs(
        tabList: LiveData<List<EventDetailViewType>>,
        selectedTab: LiveData<EventDetailViewType>,
        onItemSelected: (EventDetailViewType) -> Unit
    ) {
        binding.filterBar.apply {

            // Filter bar item ids are the enum ordinals set below, so the id indexes straight back
            // into EventDetailViewType.values().
            this.onItemSelected = {
                onItemSelected(EventDetailViewType.values()[it.id])
            }

            itemAccessibilityPrefix = resources.getString(R.string.guestlist_filter_guests_by)

        }

        // A recycled holder is bound again with new data; removing the old observer first stops an
        // earlier list from still pushing items into this bar.
        tabsObserver?.let { observedTabList?.removeObserver(it) }
        tabsObserver = null
        observedTabList = null

        (itemView.context as? LifecycleOwner)?.let { lifecycleOwner ->
            val observer = Observer<List<EventDetailViewType>> { tabs ->

                val gpFilteBarItems = tabs.map {
                    // Selection is read from selectedTab.value when the list emits, so a change to
                    // selectedTab alone does not refresh the bar.
                    GPFilterBarItem(
                        it.ordinal,
                        itemView.context.getString(it.stringResId),
                        selectedTab.value == it
                    )
                }

                binding.filterBar.submitItems(
                    gpFilteBarItems
                )
            }
            // Kept so the next bind can detach this observer; if the context is not a
            // LifecycleOwner, nothing is observed and both fields stay null.
            tabsObserver = observer
            observedTabList = tabList
            tabList.observe(lifecycleOwner, observer)
        }
    }
}
