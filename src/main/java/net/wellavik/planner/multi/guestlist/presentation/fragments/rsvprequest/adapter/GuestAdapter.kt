/*
 * Binds each RSVPGuest to a row with name, email and checkbox. Selection is stored on the guest
 * object itself, so the list's owner reads it back from the same objects.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.planner.multi.guestlist.databinding.RsvpGuestItemBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.model.RSVPGuest

/**
 * The RSVP picker's rows: a tap selects or deselects the guest, the pencil edits its email. The
 * adapter shows [guests] as they are, so the owner's changes to that list show after a notify.
 */
class GuestAdapter(
    private val guests: List<RSVPGuest>,
    private val onSelectionChanged: () -> Unit,
    private val onEditGuestEmail: (RSVPGuest) -> Unit
) : RecyclerView.Adapter<GuestAdapter.GuestViewHolder>() {

    /**
     * Returns the very list it was given, not a copy.
     */
    fun items(): List<RSVPGuest> = guests

    override fun getItemCount() = guests.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        GuestViewHolder(RsvpGuestItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: GuestViewHolder, position: Int) = holder.bind(guests[position])

    inner class GuestViewHolder(private val binding: RsvpGuestItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(guest: RSVPGuest) = with(binding) {
            guestName.text = guest.fullName()
            // A null email shows as empty text.
            guestEmail.text = guest.email.orEmpty()
            guestCheck.isChecked = guest.selected
            // Flips the guest's own flag and sets the checkbox straight from it, with no notify,
            // then tells the owner so it can read the new selection.
            val toggle = {
                guest.selected = !guest.selected
                guestCheck.isChecked = guest.selected
                onSelectionChanged()
            }
            // The row and the checkbox run the same toggle. Setting isChecked from guest.selected
            // after the flip keeps the box in line with the flag, whatever the box did on its own
            // tap.
            root.setClickAction { toggle() }
            guestCheck.setClickAction { toggle() }
            // Hands over the guest object itself, so the owner can change its email in place.
            editEmailButton.setClickAction { onEditGuestEmail(guest) }
        }
    }
}
