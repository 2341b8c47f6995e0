/*
 * Forwards each new ViewState unchanged to the GuestListViewHolder's setState. As a (ViewState) ->
 * Unit, it can be passed wherever such a function is expected.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory

import net.wellavik.launcher.presentation.base.mvvm.ViewState
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestlist.viewholder.GuestListViewHolder

class GuestListStateObserver(private val viewHolder: GuestListViewHolder) : (ViewState) -> Unit {
    override fun invoke(newState: ViewState) = viewHolder.setState(newState)
}
