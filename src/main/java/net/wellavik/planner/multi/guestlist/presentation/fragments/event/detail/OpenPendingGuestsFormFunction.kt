/*
 * Packages the fragment's pending-guests form opener as a Function0 object, callable wherever a
 * no-argument callback is expected.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail

import kotlin.Function0

/**
 * Calls openPendingGuestsFormDialog on the held fragment.
 */
internal class OpenPendingGuestsFormFunction(private val fragment: EventDetailFragment) :
    Function0<Unit> {
    override operator fun invoke() {
        fragment.openPendingGuestsFormDialog()
    }
}
