/*
 * Packages the fragment's add-guests dialog opener as a Function0 object that can be stored and
 * invoked later as a callback.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail

import kotlin.Function0

/**
 * Calls openAddGuestsDialog on the held fragment.
 */
internal class OpenAddGuestsFunction(private val fragment: EventDetailFragment) :
    Function0<Unit> {
    override operator fun invoke() {
        fragment.openAddGuestsDialog()
    }
}
