/*
 * Forwards each new ViewState unchanged to the GuestsAppViewHolder's setState. As a (ViewState) ->
 * Unit, it can be passed wherever such a function is expected.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory

import net.wellavik.launcher.presentation.base.mvvm.ViewState
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestsapp.viewholder.GuestsAppViewHolder

class GuestsAppStateObserver(private val viewHolder: GuestsAppViewHolder) : (ViewState) -> Unit {
    override fun invoke(newState: ViewState) = viewHolder.setState(newState)
}
