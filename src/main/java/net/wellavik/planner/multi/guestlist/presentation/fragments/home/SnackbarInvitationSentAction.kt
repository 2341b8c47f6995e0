/*
 * A callback that, when invoked, makes the guest list fragment show its invitation-sent snackbar.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.home

import kotlin.Function0

internal class SnackbarInvitationSentAction(
    private val fragment: GuestListFragment
) : Function0<Unit> {
    override fun invoke() {
        fragment.showSnackbarInvitationSent()
    }
}
