/*
 * Three UI states for the pending list: loading, a full list to show, or one guest id to remove.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.pending.model

import net.wellavik.planner.multi.guestlist.presentation.commons.model.PendingGuest

sealed class PendingGuestsState {
    object Loading : PendingGuestsState()
    class Loaded(val pendingList: List<PendingGuest>) : PendingGuestsState()
    class GuestRemoved(val guestId: Int) : PendingGuestsState()
}
