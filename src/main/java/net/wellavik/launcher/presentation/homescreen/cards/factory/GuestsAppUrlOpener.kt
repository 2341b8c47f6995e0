/*
 * Opens a given url through the view model's openUrl. It attaches the install tracking event,
 * which it reads from the view holder when invoked, not at construction.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory

import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestsapp.viewholder.GuestsAppViewHolder

class GuestsAppUrlOpener(
    private val viewModel: HomeCardsViewModel,
    private val viewHolder: GuestsAppViewHolder,
) : (String) -> Unit {
    override fun invoke(url: String) {
        viewModel.openUrl(url, viewHolder.getInstallTrackingEvent())
    }
}
