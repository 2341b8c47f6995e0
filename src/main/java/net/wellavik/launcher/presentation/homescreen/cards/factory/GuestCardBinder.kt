/*
 * Binds a guest card to a fixed GuestsAppViewHolder. Each call builds a new GuestCardAction that
 * captures that card and the shared HomeCardsViewModel, and hands it to bind as onLinkClick.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory

import net.wellavik.domain.homescreen.guest.GuestCard
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestsapp.viewholder.GuestsAppViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestsapp.viewholder.bind

class GuestCardBinder(
    private val viewHolder: GuestsAppViewHolder,
    private val viewModel: HomeCardsViewModel,
) : (GuestCard) -> Unit {
    override fun invoke(card: GuestCard) {
        bind(viewHolder = viewHolder, card = card, onLinkClick = GuestCardAction(card, viewModel))
    }
}
