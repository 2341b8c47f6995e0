/*
 * Navigates to card.index + index, where index is the Int the caller passes in on each click.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory

import net.wellavik.domain.homescreen.review.ReviewCard

class ReviewIndexClickAction(
    private val viewModel: HomeCardsViewModel,
    private val card: ReviewCard,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        viewModel.navigate(card.index + index)
    }
}
