package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.events

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.multi.guestlist.databinding.ItemGuestEventAltBinding

/** The events strip's last row: it shows no data and opens a new event when tapped. */
class EventSectionViewHolder(view: ItemGuestEventAltBinding) : RecyclerView.ViewHolder(view.root)
