/*
 * Navigates to the review card's link on click, with no tracking step, unlike the guest card
 * actions.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory

import net.wellavik.domain.homescreen.review.ReviewCard

class ReviewCardLinkAction(
    private val viewModel: HomeCardsViewModel,
    private val card: ReviewCard,
) : () -> Unit {
    override fun invoke() {
        viewModel.navigate(card.link)
    }
}
