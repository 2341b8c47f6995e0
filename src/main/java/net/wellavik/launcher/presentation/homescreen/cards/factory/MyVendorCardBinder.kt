/*
 * Binds a vendor team card to a MyVendorViewHolder. The link click is a VendorTeamCardAction,
 * which opens the card's link through openUrl with a null tracking event, unlike the guest cards,
 * which use navigate.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory

import net.wellavik.domain.homescreen.vendorteam.VendorTeamCard
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.myvendor.viewholder.MyVendorCardBinding
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.myvendor.viewholder.MyVendorViewHolder

class MyVendorCardBinder(
    private val viewHolder: MyVendorViewHolder,
    private val viewModel: HomeCardsViewModel,
) : (VendorTeamCard) -> Unit {
    override fun invoke(card: VendorTeamCard) {
        MyVendorCardBinding.bind(viewHolder = viewHolder, card = card, onLinkClick = VendorTeamCardAction(viewModel, card))
    }
}
