/*
 * Forwards each new ViewState unchanged to the RegistryViewHolder's setState. As a (ViewState) ->
 * Unit, it can be passed wherever such a function is expected.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory

import net.wellavik.launcher.presentation.base.mvvm.ViewState
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.registry.viewholder.RegistryViewHolder

class RegistryStateObserver(private val viewHolder: RegistryViewHolder) : (ViewState) -> Unit {
    override fun invoke(newState: ViewState) = viewHolder.setState(newState)
}
