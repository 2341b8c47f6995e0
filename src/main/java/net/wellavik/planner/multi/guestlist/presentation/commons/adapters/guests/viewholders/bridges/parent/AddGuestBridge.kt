/*
 * Header item that shows the add-guests entry and hands its click callback to an
 * AddGuestsViewHolder on each bind. It carries no data besides the callback, and equality ignores
 * that callback.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractHeaderItem
import eu.davidea.flexibleadapter.items.IFlexible as FlexibleItem
import net.wellavik.planner.multi.guestlist.databinding.AddGuestsBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent.AddGuestsViewHolder

class AddGuestBridge(private val onClick: (() -> Unit)?) : AbstractHeaderItem<AddGuestsViewHolder>() {

    override fun equals(other: Any?): Boolean {
        // Every AddGuestBridge equals every other, so the adapter treats any instance as the same
        // item whatever its onClick.
        return other is AddGuestBridge
    }

    override fun hashCode(): Int {
        // The hash is derived from the class alone, so all instances share one hash, which matches
        // equals.
        return AddGuestBridge::class.java.hashCode()
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<FlexibleItem<RecyclerView.ViewHolder>>,
        holder: AddGuestsViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // onClick may be null, and the holder receives it unchanged.
        holder.bindAddGuests(onClick)
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<FlexibleItem<RecyclerView.ViewHolder>>
    ): AddGuestsViewHolder {
        val binding = AddGuestsBinding.bind(view)
        return AddGuestsViewHolder(binding, adapter)
    }

    override fun getLayoutRes(): Int {
        return AddGuestsViewHolder.layoutId
    }
}
