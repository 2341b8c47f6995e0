package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.l

/**
 * The base's name and signature strings must stay in step with openAddGuestsDialog if it is
 * renamed.
 */
internal class OpenAddGuestsFunction(private val fragment: EventDetailFragment) :
    l(0, fragment, EventDetailFragment::class.java, "openAddGuestsDialog", "openAddGuestsDialog()V", 0),
    Function0<Unit> {
    override operator fun invoke() {
        fragment.openAddGuestsDialog()
    }
}
