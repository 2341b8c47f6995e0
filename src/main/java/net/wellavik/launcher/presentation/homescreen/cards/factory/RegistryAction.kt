/*
 * Opens the registry card's link through openUrl. It passes the view holder's install tracking
 * event, which is fetched on each click rather than stored when the action is built.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory

import net.wellavik.domain.homescreen.registry.RegistryCard
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.registry.viewholder.RegistryViewHolder

class RegistryAction(
    private val viewModel: HomeCardsViewModel,
    private val card: RegistryCard,
    private val viewHolder: RegistryViewHolder,
) : () -> Unit {
    override fun invoke() {
        viewModel.openUrl(card.link, viewHolder.getInstallTrackingEvent())
    }
}
