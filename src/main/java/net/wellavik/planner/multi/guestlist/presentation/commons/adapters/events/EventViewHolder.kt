/*
 * Holds one event row and pushes the title, subtitle and icon URL into its bound views as they are
 * assigned.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.events

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.android.extensions.loadImage
import net.wellavik.planner.multi.guestlist.GuestListStrings
import net.wellavik.planner.multi.guestlist.databinding.ItemGuestEventBinding

class EventViewHolder(private val view: ItemGuestEventBinding) : RecyclerView.ViewHolder(view.root) {

    var iconUrl: String? = null
        set(value) {
            field = value
            // A null URL skips loading and clears the image a recycled holder showed before.
            if (field == null) view.ivHolderGuestEventIcon.setImageDrawable(null)
            field?.let{ view.ivHolderGuestEventIcon.loadImage(it) }
        }

    var title: String? = null
        set(value) {
            field = value
            view.titleView.text = field
            // Gives screen readers the title followed by the event label string, so the row is
            // announced as an event.
            view.titleView.contentDescription = "${field} ${view.titleView.resources.getString(GuestListStrings.EVENT_LABEL)}"
        }

    /**
     * Unlike title and iconUrl, the subtitle is not kept in a field.
     */
    fun setSubtitle(subtitle: String?) {
        view.subtitleView.text = subtitle
    }
}
