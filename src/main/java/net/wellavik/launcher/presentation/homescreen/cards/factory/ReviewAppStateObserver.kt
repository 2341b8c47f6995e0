/*
 * Forwards each new ViewState unchanged to the ReviewAppViewHolder's setState. As a (ViewState) ->
 * Unit, it can be passed wherever such a function is expected.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory

import net.wellavik.launcher.presentation.base.mvvm.ViewState
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.reviewapp.viewholder.ReviewAppViewHolder

class ReviewAppStateObserver(private val viewHolder: ReviewAppViewHolder) : (ViewState) -> Unit {
    override fun invoke(newState: ViewState) = viewHolder.setState(newState)
}
