/*
 * Feeds a RecyclerView with a flat list of guest events: an entry with a null id becomes a section
 * row, and any other entry becomes an event row. setItems replaces the whole list and redraws
 * every row. Every row, section or event, reports its item's id to onItemClickListener when
 * clicked.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.events

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.planner.multi.guestlist.GuestlistIds
import net.wellavik.planner.multi.guestlist.databinding.ItemGuestEventAltBinding
import net.wellavik.planner.multi.guestlist.databinding.ItemGuestEventBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestEvent

class EventAdapter(
    val items: MutableList<GuestEvent> = mutableListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onItemClickListener: ((Int?) -> Unit)? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (items[position].id == null) {
            GuestlistIds.SECTION_VIEW_TYPE
        } else {
            GuestlistIds.EVENT_VIEW_TYPE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items.getOrNull(position)

        // Only event holders receive data here; section holders are created but get nothing bound
        // by this method.
        item?.let {
            if (holder is EventViewHolder) {
                bindEvent(holder, item)
            }
        }

        holder.itemView.setClickAction {
            // Sends null for section rows, whose id is null, and for a position no longer in the
            // list.
            onItemClickListener?.invoke(item?.id)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Creates the inflater once from the first parent's context and reuses it for every later
        // row.
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        // Any view type other than the event type yields a section holder.
        return if (viewType == GuestlistIds.EVENT_VIEW_TYPE) {
            EventViewHolder(ItemGuestEventBinding.inflate(layoutInflater, parent, false))
        } else {
            EventSectionViewHolder(
                ItemGuestEventAltBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )
        }
    }

    private fun bindEvent(holder: EventViewHolder, event: GuestEvent) {
        holder.title = event.title
        holder.setSubtitle(event.subtitle)
        holder.iconUrl = event.iconUrl
    }

    fun setItems(items: List<GuestEvent>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    private lateinit var layoutInflater: LayoutInflater

}
