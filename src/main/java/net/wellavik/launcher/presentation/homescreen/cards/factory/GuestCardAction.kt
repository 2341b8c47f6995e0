/*
 * Click handler for a guest card. When the card's tracking wrapper, its tracking data and its url
 * are all non-null, it passes the url to trackInWebView. It then calls navigate(card.link) in
 * every case.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory

import net.wellavik.domain.homescreen.guest.GuestCard

class GuestCardAction(
    private val card: GuestCard,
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
