/*
 * Deferred action that, when run, hands the invitation's event list to the fragment.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations

import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationInfo

private class EventListApplier(
    private val info: InvitationInfo,
    private val fragment: RsvpEditOnlineInvitationsFragment,
) : () -> Unit {
    override fun invoke() {
        // With an empty list, applyEventList is not called at all.
        info.eventList.takeUnless(List<InvitationInfo.Event>::isEmpty)?.let(fragment::applyEventList)
    }
}
