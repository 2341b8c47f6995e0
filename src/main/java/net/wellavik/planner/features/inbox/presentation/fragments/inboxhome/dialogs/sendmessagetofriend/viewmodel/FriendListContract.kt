/*
 * Exposes the dialog's state as LiveData, plus the call that loads all friends into it.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.viewmodel

import androidx.lifecycle.LiveData
import net.wellavik.libraries.base.classes.ViewState

internal interface FriendListContract {
    val viewState: LiveData<ViewState>
    fun getAllFriends()
}
