/*
 * Supplies the empty MutableLiveData, with no initial value, that ConversationViewModel lazily
 * uses as viewState.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.viewmodel

import androidx.lifecycle.MutableLiveData

import net.wellavik.libraries.base.classes.ViewState

object ViewStateLiveDataFactory : () -> MutableLiveData<ViewState> {
    override fun invoke(): MutableLiveData<ViewState> = MutableLiveData()
}
