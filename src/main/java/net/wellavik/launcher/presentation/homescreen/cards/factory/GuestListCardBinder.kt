/*
 * Binds a guest list card to its GuestListViewHolder through GuestListCardBinding.bind. Each call
 * creates a new GuestListAction that captures the card given to that call and the view model held
 * since construction.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory

import net.wellavik.domain.homescreen.guestlist.GuestListCard
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestlist.viewholder.GuestListCardBinding
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestlist.viewholder.GuestListViewHolder

class GuestListCardBinder(
    private val viewHolder: GuestListViewHolder,
    private val viewModel: HomeCardsViewModel,
) : (GuestListCard) -> Unit {
    override fun invoke(card: GuestListCard) {
        GuestListCardBinding.bind(viewHolder = viewHolder, card = card, onLinkClick = GuestListAction(card, viewModel))
    }
}
