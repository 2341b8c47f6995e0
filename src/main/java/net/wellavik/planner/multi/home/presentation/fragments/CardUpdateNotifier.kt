/*
 * Refreshes one card's row when a view state arrives by finding the card's view holder in the
 * adapter and notifying a change at that holder's position.
 */
package net.wellavik.planner.multi.home.presentation.fragments

import net.wellavik.launcher.presentation.base.mvvm.ViewState2
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.Card
import net.wellavik.planner.multi.home.presentation.adapters.HomeAdapter

class CardUpdateNotifier(
    private val adapter: HomeAdapter,
    private val card: Card<*>
) : (ViewState2) -> Unit {

    override fun invoke(it: ViewState2) {
        // If the adapter has no holder for this card, nothing is notified.
        adapter.holders()[card]?.apply {
            adapter.notifyItemChanged(adapterPosition)
        }
    }

}
