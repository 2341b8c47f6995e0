/*
 * Review click handler for the review app card. When the trackingWrapper, its data and its url are
 * all non-null, it tracks the url through trackInWebView. It then posts Event(true) to
 * reviewAppClick on the review app view model instead of navigating.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory

import net.wellavik.domain.homescreen.reviewapp.ReviewAppCard
import net.wellavik.libraries.lib_events.model.Event

class ReviewAppCardAction(
    private val card: ReviewAppCard,
    private val viewModel: HomeCardsViewModel,
) : () -> Unit {
    override fun invoke() {
        val trackingData = card.trackingWrapper?.trackingData
        trackingData?.let { tracking ->
            tracking.url?.let {
                viewModel.context().trackInWebView(it)
            }
        }
        viewModel.reviewAppViewModel().reviewAppClick.postValue(Event(true))
    }
}
