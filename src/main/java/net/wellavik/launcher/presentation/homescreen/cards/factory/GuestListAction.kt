/*
 * Click handler for a guest list card. If the tracking wrapper, its data and its url are all
 * present, the url goes to trackInWebView. Navigation to card.link follows even when tracking is
 * skipped.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory

import net.wellavik.domain.homescreen.guestlist.GuestListCard

class GuestListAction(
    private val card: GuestListCard,
    private val viewModel: HomeCardsViewModel,
) : () -> Unit {
    override fun invoke() {
        val trackingData = card.trackingWrapper?.trackingData
        trackingData?.let { tracking ->
            tracking.url?.let {
                viewModel.context().trackInWebView(it)
            }
        }
        viewModel.navigate(card.link)
    }
}
