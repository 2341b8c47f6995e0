/*
 * Opens the vendor team card's link through openUrl, passing null where the registry and guests
 * app openers pass an install tracking event.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory

import net.wellavik.domain.homescreen.vendorteam.VendorTeamCard

class VendorTeamCardAction(
    private val viewModel: HomeCardsViewModel,
    private val card: VendorTeamCard,
) : () -> Unit {
    override fun invoke() {
        viewModel.openUrl(card.link, null)
    }
}
