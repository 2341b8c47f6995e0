/*
 * Holds the "add guests" button row and forwards its taps to a listener passed at bind time.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent

import net.wellavik.libraries.android.extensions.setClickAction
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.guestlist.GuestlistIds
import net.wellavik.planner.multi.guestlist.databinding.AddGuestsBinding

class AddGuestsViewHolder(viewBinding: AddGuestsBinding, adapter: FlexibleAdapter<*>) :
    FlexibleViewHolder(viewBinding.root, adapter) {

    private val binding: AddGuestsBinding = viewBinding

    fun bindAddGuests(listener: (() -> Unit)?) {
        // With a null listener the button still takes taps but does nothing.
        binding.btAddGuests.setClickAction { listener?.invoke() }
    }

    companion object {
        val layoutId = GuestlistIds.add_guests
    }
}
