/*
 * Binds the pending-guests banner row. It shows the pending count and title from a
 * PendingGuestsBanner and passes taps on the whole row to a callback supplied by the caller.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent

import net.wellavik.libraries.android.extensions.setClickAction
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.PendingGuestsBannerBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.model.PendingGuestsBanner

class PendingGuestsViewHolder(
    viewBinding: PendingGuestsBannerBinding,
    adapter: FlexibleAdapter<*>?
) : FlexibleViewHolder(viewBinding.root, adapter) {

    val binding = viewBinding

    companion object {
        val layoutResId = R.layout.pending_guests_banner
    }

    fun bindBanner(
        banner: PendingGuestsBanner,
        onClick: (() -> Unit)?
    ) {
        with(binding) {
            pendingNumberTextView.text = banner.pendingNumber.toString()
            messageTextView.text = banner.title
            // The whole root is the tap target; a null onClick makes taps do nothing.
            root.setClickAction { onClick?.invoke() }
        }
    }
}
