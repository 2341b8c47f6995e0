/*
 * Contract for the pending guests screen: observable view state, selected guest ids, reload, and
 * handlers for rejected, confirmed or shown guest ids, plus ConnectionErrorView2 behavior.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.pending.viewmodel

import androidx.lifecycle.LiveData
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView2

interface PendingGuestsViewModel : ConnectionErrorView2 {
    val viewState: LiveData<ViewState>

    val selectedGuestIds: Set<Int>

    fun reload()

    fun showGuestRejected(guestId: Int)

    fun showGuestConfirmed(guestId: Int)

    fun showGuestIds(guestIds: List<Int>)
}
