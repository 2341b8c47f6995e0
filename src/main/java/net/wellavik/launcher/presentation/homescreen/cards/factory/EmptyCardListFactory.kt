/*
 * Supplies a card list with no entries: each invoke builds and returns a new, empty ArrayList of
 * view-holder, state-source and callback triples, so callers can add to it.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory

import androidx.lifecycle.f0
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.presentation.base.mvvm.ViewState
import net.wellavik.libraries.lib_events.model.Event

object EmptyCardListFactory : () -> ArrayList<Triple<RecyclerView.ViewHolder, f0<Event<ViewState>>, () -> Unit>> {
    override fun invoke(): ArrayList<Triple<RecyclerView.ViewHolder, f0<Event<ViewState>>, () -> Unit>> = ArrayList()
}
