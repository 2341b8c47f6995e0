/*
 * Click handler that flips a switch card's checked state on every click, whatever view reports it.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations

import android.view.View
import net.wellavik.planner.ui.views.switchcard.SwitchCardView

private class CardToggleClickListener(
    private val card: SwitchCardView,
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        card.cardChecked = !card.cardChecked
    }
}
