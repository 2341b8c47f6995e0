/*
 * Click handler that navigates to the share wedding card's link, with no tracking before
 * navigating.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory

import net.wellavik.domain.homescreen.sharewedding.ShareWeddingCard

class ShareWeddingAction(private val viewModel: HomeCardsViewModel, private val card: ShareWeddingCard) : () -> Unit {
    override fun invoke() {
        viewModel.navigate(card.link)
    }
}
