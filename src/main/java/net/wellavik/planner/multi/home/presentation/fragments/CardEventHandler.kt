package net.wellavik.planner.multi.home.presentation.fragments

import net.wellavik.launcher.presentation.base.mvvm.ViewState2
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.Card
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.planner.multi.home.presentation.adapters.HomeAdapter

/**
 * Handles an [Event] for a [Card] by notifying the adapter of a change.
 * @param adapter [HomeAdapter] which holds the list of [Card]s
 * that should be notified in a change.
 * @param card [Card] whose item gets refreshed.
 */
class CardEventHandler(
    private val adapter: HomeAdapter,
    private val card: Card<*>
) : (Event<out ViewState2>) -> Unit {

    /**
     * Each event gets a fresh notifier bound to this adapter and card.
     */
    override fun invoke(event: Event<out ViewState2>) {
        event.handle(CardUpdateNotifier(adapter, card))
    }
}
