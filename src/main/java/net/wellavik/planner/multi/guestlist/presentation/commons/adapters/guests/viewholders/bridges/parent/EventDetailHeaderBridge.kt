/*
 * Header item that shows an EventDetailHeader through an EventDetailHeaderViewHolder, with an
 * optional click callback. The adapter creates the holder from the inflated view. Every bind
 * passes the same header data and callback again, so the holder shows what this instance held when
 * it was built.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractHeaderItem
import eu.davidea.flexibleadapter.items.IFlexible as FlexibleItem
import net.wellavik.planner.multi.guestlist.databinding.EventDetailHeaderBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent.EventDetailHeaderViewHolder
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailHeader

class EventDetailHeaderBridge(
    private val data: EventDetailHeader,
    private val onClick: (() -> Unit)?
) : AbstractHeaderItem<EventDetailHeaderViewHolder>() {

    override fun equals(other: Any?): Boolean {
        // Equal only when the header data is equal and the callbacks are the same object or both
        // null.
        return other is EventDetailHeaderBridge
                && data == other.data
                && onClick == other.onClick

    }

    override fun hashCode(): Int {
        // A null callback adds 0, so the hash is then just the data's hash.
        return data.hashCode() + (onClick?.hashCode() ?: 0)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<FlexibleItem<RecyclerView.ViewHolder>>,
        holder: EventDetailHeaderViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The data is passed on as held. This item never copies or changes it.
        holder.bindHeader(data, onClick)
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<FlexibleItem<RecyclerView.ViewHolder>>
    ): EventDetailHeaderViewHolder {
        val binding = EventDetailHeaderBinding.bind(view)
        return EventDetailHeaderViewHolder(binding, adapter)
    }

    override fun getLayoutRes(): Int {
        return EventDetailHeaderViewHolder.layoutId
    }
}
