/*
 * Wraps one guest row as a sectionable child item of the flexible list, with no header attached at
 * construction. The adapter asks it for the layout, builds a ChildGuestViewHolder over the bound
 * view through createViewHolder, and then bindViewHolder pushes guest, selected, expanded and
 * editable into that holder. The adapter identifies rows through equals and hashCode. Rows backed
 * by a guest match on guest id, so toggling selected or expanded keeps the same identity.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.child

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.util.UUID
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import eu.davidea.flexibleadapter.items.IFlexible as FlexibleItem
import net.wellavik.planner.multi.guestlist.databinding.ChildGuestBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent.GuestGroupItem
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.child.ChildGuestViewHolder
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest

/**
 * guest may be null. Such rows are told apart by position and their flags instead of by an id.
 */
class GuestItemBridge(
    val guest: Guest?,
    val position: Int,
    var selected: Boolean = false,
    var expanded: Boolean = false,
    private val editable: Boolean = true
) : AbstractSectionableItem<ChildGuestViewHolder, GuestGroupItem>(null) {

    /**
     * Drawn once per instance. The hash follows equals and stays stable while selected and expanded are mutated.
     */
    private val uuid: UUID = UUID.randomUUID()

    override fun getLayoutRes(): Int = ChildGuestViewHolder.layoutId

    override fun equals(other: Any?): Boolean {
        if (other !is GuestItemBridge) return false
        // Items with a guest compare by guest id, the others by their state
        return if (guest != null && other.guest != null) {
            guest.id == other.guest.id
        } else {
            // When either side lacks a guest, all four state fields must match. For example, two
            // guest-less rows at position 3, one selected and one not, are unequal.
            position == other.position && selected == other.selected &&
                    expanded == other.expanded && editable == other.editable
        }
    }

    /**
     * Equal rows with guests share an id and so a hash. Equal guest-less rows share a position, so
     * hashing the position alone keeps them in the same bucket.
     */
    override fun hashCode(): Int = if (guest != null) guest.id.hashCode() else position

    override fun bindViewHolder(adapter: FlexibleAdapter<FlexibleItem<RecyclerView.ViewHolder>>, holder: ChildGuestViewHolder, position: Int, payloads: MutableList<Any>) {
        // The method's position parameter shadows the position property, so this lookup uses the
        // adapter position.
        val item = adapter.getItem(position)
        if (item is GuestItemBridge) {
            // The fetched item only decides whether to bind. The values bound are this instance's
            // own fields, not those of the fetched item.
            holder.bindGuest(guest, selected, expanded, editable)
        }
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<FlexibleItem<RecyclerView.ViewHolder>>): ChildGuestViewHolder {
        val binding = ChildGuestBinding.bind(view)
        return ChildGuestViewHolder(binding, adapter)
    }
}
