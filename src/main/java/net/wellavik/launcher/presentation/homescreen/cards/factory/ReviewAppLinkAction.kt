/*
 * Link click handler for the review app card. It mirrors ReviewAppCardAction, but reads
 * linkTrackingWrapper instead of trackingWrapper and posts Event(true) to reviewAppLinkClick, so
 * each click type is tracked and signalled on its own.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory

import net.wellavik.domain.homescreen.reviewapp.ReviewAppCard
import net.wellavik.libraries.lib_events.model.Event

class ReviewAppLinkAction(
    private val card: ReviewAppCard,
    private val viewModel: HomeCardsViewModel,
) : () -> Unit {
    override fun invoke() {
        val trackingData = card.linkTrackingWrapper?.trackingData
        trackingData?.let { tracking ->
            tracking.url?.let {
                viewModel.context().trackInWebView(it)
            }
        }
        viewModel.reviewAppViewModel().reviewAppLinkClick.postValue(Event(true))
    }
}
