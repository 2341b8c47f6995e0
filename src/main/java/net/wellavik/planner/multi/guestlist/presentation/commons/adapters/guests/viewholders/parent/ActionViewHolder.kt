/*
 * Binds the add-guest button row of the guest list: the holder wraps the inflated binding and
 * forwards taps on its root view to a callback supplied at bind time.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent

import net.wellavik.libraries.android.extensions.setClickAction
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.AddGuestButtonBinding

class ActionViewHolder(
    viewBinding: AddGuestButtonBinding,
    adapter: FlexibleAdapter<*>?
) : FlexibleViewHolder(viewBinding.root, adapter) {

    val binding = viewBinding

    companion object {
        val layoutResId = R.layout.add_guest_button
    }

    /**
     * A null onClick leaves the row with a click action that does nothing when tapped.
     */
    fun bindAction(onClick: (() -> Unit)?) {
        binding.root.setClickAction { onClick?.invoke() }
    }
}
