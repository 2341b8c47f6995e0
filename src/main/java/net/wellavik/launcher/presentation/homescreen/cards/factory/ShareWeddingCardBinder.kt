/*
 * Binds a share wedding card to a ShareWeddingViewHolder, handing ShareWeddingCardBinding.bind a
 * new ShareWeddingAction as onLinkClick. The action captures the card passed to this call and the
 * view model given at construction.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory

import net.wellavik.domain.homescreen.sharewedding.ShareWeddingCard
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.sharerealwedding.viewholder.ShareWeddingCardBinding
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.sharerealwedding.viewholder.ShareWeddingViewHolder

class ShareWeddingCardBinder(
    private val viewHolder: ShareWeddingViewHolder,
    private val viewModel: HomeCardsViewModel,
) : (ShareWeddingCard) -> Unit {
    override fun invoke(card: ShareWeddingCard) {
        ShareWeddingCardBinding.bind(viewHolder = viewHolder, card = card, onLinkClick = ShareWeddingAction(viewModel, card))
    }
}
