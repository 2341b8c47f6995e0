/*
 * Binds a review app card to its view holder with two separate callbacks, both rebuilt on each
 * call. reviewClick reads trackingWrapper and posts to reviewAppClick. reviewLinkClick reads
 * linkTrackingWrapper and posts to reviewAppLinkClick.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory

import net.wellavik.domain.homescreen.reviewapp.ReviewAppCard
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.reviewapp.viewholder.ReviewAppCardBinding
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.reviewapp.viewholder.ReviewAppViewHolder

class ReviewAppCardBinder(
    private val viewHolder: ReviewAppViewHolder,
    private val viewModel: HomeCardsViewModel,
) : (ReviewAppCard) -> Unit {
    override fun invoke(card: ReviewAppCard) {
        ReviewAppCardBinding.bind(
            viewHolder = viewHolder,
            card = card,
            reviewClick = ReviewAppCardAction(card, viewModel),
            reviewLinkClick = ReviewAppLinkAction(card, viewModel),
        )
    }
}
