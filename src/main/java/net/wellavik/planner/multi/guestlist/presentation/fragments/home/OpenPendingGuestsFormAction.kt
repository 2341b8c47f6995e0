/*
 * A callback that, when invoked, makes the guest list fragment open the pending-guests form
 * dialog.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.home

import kotlin.Function0

internal class OpenPendingGuestsFormAction(
    private val fragment: GuestListFragment
) : Function0<Unit> {
    override fun invoke() {
        fragment.openPendingGuestsFormDialog()
    }
}
