/*
 * A callback that sends the add-guest-groups tracking event through the fragment's view model, but
 * only when built with flag true.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.home

import kotlin.Function0
import net.wellavik.planner.multi.guestlist.R

internal class TrackAddGuestGroupsAction(
    private val flag: Boolean,
    private val fragment: GuestListFragment
) : Function0<Unit> {
    override fun invoke() {
        if (flag) fragment.viewModel.trackEvent(fragment.getString(R.string.track_add_guest_groups_native))
    }
}
