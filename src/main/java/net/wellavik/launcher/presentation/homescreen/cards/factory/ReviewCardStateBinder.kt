/*
 * Binds a review card to a ReviewCardViewHolder with two callbacks built on each call. indexClick
 * receives an Int from the caller and navigates to card.index combined with it. onLinkClick
 * navigates to card.link.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory

import net.wellavik.domain.homescreen.review.ReviewCard
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.review.viewholder.ReviewCardBinding
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.review.viewholder.ReviewCardViewHolder

class ReviewCardStateBinder(
    private val viewHolder: ReviewCardViewHolder,
    private val viewModel: HomeCardsViewModel,
) : (ReviewCard) -> Unit {
    override fun invoke(card: ReviewCard) {
        ReviewCardBinding.bind(
            viewHolder = viewHolder,
            card = card,
            indexClick = ReviewIndexClickAction(viewModel, card),
            onLinkClick = ReviewCardLinkAction(viewModel, card),
        )
    }
}
