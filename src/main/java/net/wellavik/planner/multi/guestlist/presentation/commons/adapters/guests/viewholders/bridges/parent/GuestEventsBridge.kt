/*
 * Header item that shows a guest's events through an EventsViewHolder. It holds an optional
 * LiveData of GuestEvent lists and an optional callback that takes a nullable position. Both go to
 * the holder on each bind, unchanged and possibly null. Equality rests on holding the same
 * LiveData object and callback, not on the events inside.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent

import android.view.View
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractHeaderItem
import eu.davidea.flexibleadapter.items.IFlexible as FlexibleItem
import net.wellavik.planner.multi.guestlist.databinding.GuestEventsBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent.EventsViewHolder
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestEvent

class GuestEventsBridge(
    private val guestEvents: LiveData<List<GuestEvent>>?,
    private val onPositionSelected: ((Int?) -> Unit)?
) : AbstractHeaderItem<EventsViewHolder>() {

    override fun equals(other: Any?): Boolean {
        // Two nulls count as a match for either field, so two bridges built with nothing are
        // equal.
        return other is GuestEventsBridge
                && guestEvents == other.guestEvents
                && onPositionSelected == other.onPositionSelected
    }

    override fun hashCode(): Int {
        // Each null part counts as 0. With both parts null the hash is 0, which matches the
        // equality of two empty bridges.
        return (guestEvents?.hashCode() ?: 0) + (onPositionSelected?.hashCode() ?: 0)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<FlexibleItem<RecyclerView.ViewHolder>>,
        holder: EventsViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A null guestEvents or callback is passed through as is.
        holder.bindEvents(guestEvents, onPositionSelected)
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<FlexibleItem<RecyclerView.ViewHolder>>
    ): EventsViewHolder {
        val binding = GuestEventsBinding.bind(view)
        return EventsViewHolder(binding, adapter)
    }

    override fun getLayoutRes(): Int {
        return EventsViewHolder.layoutId
    }
}
