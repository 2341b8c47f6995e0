/*
 * Header item for the event-detail tab strip. It holds LiveData for the tab list and for the
 * selected tab, plus a selection callback. Each bind hands the LiveData objects themselves, not
 * their current values, to a GuestTabsViewHolder. LiveData keeps reference equality, so two
 * bridges are equal only when they share the same LiveData instances and callback. A new tab list
 * posted into the same LiveData therefore leaves this item's identity unchanged.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent

import android.view.View
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractHeaderItem
import eu.davidea.flexibleadapter.items.IFlexible as FlexibleItem
import net.wellavik.planner.multi.guestlist.databinding.ItemEventDetailTabsBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent.GuestTabsViewHolder
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType

class EventDetailTabsBridge(
    private val tabList: LiveData<List<EventDetailViewType>>,
    private val selectedTab: LiveData<EventDetailViewType>,
    private val onItemSelected: (EventDetailViewType) -> Unit
) : AbstractHeaderItem<GuestTabsViewHolder>() {

    override fun equals(other: Any?): Boolean {
        // The LiveData holders are compared as objects, and their contents are never read here.
        return other is EventDetailTabsBridge
                && tabList == other.tabList
                && selectedTab == other.selectedTab
                && onItemSelected == other.onItemSelected
    }

    override fun hashCode(): Int {
        // The sum of three identity-based hashes, so it stays fixed for as long as the same
        // LiveData and callback objects are held.
        return tabList.hashCode() + selectedTab.hashCode() + onItemSelected.hashCode()
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<FlexibleItem<RecyclerView.ViewHolder>>,
        holder: GuestTabsViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Passing the LiveData rather than a snapshot leaves the holder free to read values after
        // bind time.
        holder.bindTabs(tabList, selectedTab, onItemSelected)
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<FlexibleItem<RecyclerView.ViewHolder>>
    ): GuestTabsViewHolder {
        val binding = ItemEventDetailTabsBinding.bind(view)
        return GuestTabsViewHolder(binding, adapter)
    }

    override fun getLayoutRes(): Int {
        // This holder exposes layoutResId rather than the layoutId used by the other holders here.
        return GuestTabsViewHolder.layoutResId
    }
}
