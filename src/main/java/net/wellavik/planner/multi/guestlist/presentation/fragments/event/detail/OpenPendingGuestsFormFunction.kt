package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.l

/**
 * The strings passed to the base must match openPendingGuestsFormDialog exactly, or they stop
 * describing the method called.
 */
internal class OpenPendingGuestsFormFunction(private val fragment: EventDetailFragment) :
    l(0, fragment, EventDetailFragment::class.java, "openPendingGuestsFormDialog", "openPendingGuestsFormDialog()V", 0),
    Function0<Unit> {
    override operator fun invoke() {
        fragment.openPendingGuestsFormDialog()
    }
}
