/*
 * Backs the note or add-guest row inside a guest section, built on an AddGuestViewHolder.
 * createViewHolder fixes editable when the holder is made. Each bindViewHolder call re-sends
 * showNote and onNoteClick and reinstalls the holder's onAddGuest callback. That callback forwards
 * the input text to onTextChanged, which is read only when the callback fires, so reassigning it
 * after binding still takes effect.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.child

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import eu.davidea.flexibleadapter.items.IFlexible as FlexibleItem
import net.wellavik.planner.multi.guestlist.databinding.AddGuestBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent.GuestGroupItem
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.child.AddGuestViewHolder

class GuestNoteBridge(
    private val showNote: Boolean,
    private val onNoteClick: (() -> Unit)?,
    private val editable: Boolean,
    var onTextChanged: ((String) -> Unit)?
) : AbstractSectionableItem<AddGuestViewHolder, GuestGroupItem>(null) {

    override fun getLayoutRes(): Int = AddGuestViewHolder.layoutId

    override fun equals(other: Any?): Boolean {
        // editable and onTextChanged play no part in equality, and onNoteClick is compared as a
        // function object.
        return other is GuestNoteBridge && showNote == other.showNote && onNoteClick == other.onNoteClick
    }

    override fun hashCode(): Int = showNote.hashCode() + (onNoteClick?.hashCode() ?: 0)

    override fun bindViewHolder(adapter: FlexibleAdapter<FlexibleItem<RecyclerView.ViewHolder>>, holder: AddGuestViewHolder, position: Int, payloads: MutableList<Any>) {
        holder.let {
            it.bind(showNote, onNoteClick)
            it.onAddGuest = {
                onTextChanged?.invoke(it.getInputText().orEmpty())
            }
        }
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<FlexibleItem<RecyclerView.ViewHolder>>): AddGuestViewHolder {
        val binding = AddGuestBinding.bind(view)
        return AddGuestViewHolder(binding, adapter, editable)
    }
}
