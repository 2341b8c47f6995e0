/*
 * Wraps an optional click callback as a list item in FlexibleAdapter. The item names the
 * ActionViewHolder layout, creates that holder over an AddGuestButtonBinding, and passes the
 * callback to the holder on each bind. Equality and hash depend only on the callback, so two items
 * built with an equal callback count as the same item.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible as AdapterItem
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem as BaseItem
import net.wellavik.planner.multi.guestlist.databinding.AddGuestButtonBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent.ActionViewHolder

class AddGuestButtonItem(
    private val onClick: (() -> Unit)?,
) : BaseItem<ActionViewHolder>() {

    override fun getLayoutRes() = ActionViewHolder.layoutResId

    override fun equals(other: Any?): Boolean = if (other is AddGuestButtonItem) {
        // Two items with null callbacks compare equal here.
        onClick == other.onClick
    } else {
        false
    }

    /**
     * A null callback hashes to 0 through Kotlin's null-safe Any?.hashCode, so the call never
     * throws.
     */
    override fun hashCode() = onClick.hashCode()

    /**
     * Bind the view for current item.
     */
    override fun bindViewHolder(
        adapter: FlexibleAdapter<AdapterItem<RecyclerView.ViewHolder>>,
        holder: ActionViewHolder,
        position: Int,
        payloads: List<Any>,
    ) {
        holder.bindAction(onClick)
    }

    /**
     * Create view holder.
     */
    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<AdapterItem<RecyclerView.ViewHolder>>,
    ) = ActionViewHolder(AddGuestButtonBinding.bind(view), adapter)
}
