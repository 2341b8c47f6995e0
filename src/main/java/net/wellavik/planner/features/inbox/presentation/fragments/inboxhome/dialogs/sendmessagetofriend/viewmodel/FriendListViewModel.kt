/*
 * Drives the send-message-to-friend dialog through one LiveData. getAllFriends loads the friend
 * list, and findConversation looks up the private conversation with a chosen friend. Each posts
 * Loading, then either Content or Error, to the same viewState. Both run their use case on
 * ioScheduler, observe on mainScheduler and add the subscription to disposables; these come from
 * the delegated RxSubscriptionManagerImpl and are disposed in onCleared. Observers tell the two
 * results apart by the Content payload, FriendListContent or FriendConversation.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import net.wellavik.core.core_domain_messages.usecases.getfriendlist.GetFriendListError
import net.wellavik.core.core_domain_messages.usecases.getfriendlist.GetFriendListUseCase
import net.wellavik.core.core_domain_messages.usecases.getinbox.GetInboxUseCase
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.model.Friend
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.model.FriendConversation
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.model.FriendError
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.model.FriendListContent
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse

internal class FriendListViewModel(
    private val getFriendListUC: GetFriendListUseCase,
    private val getInboxUC: GetInboxUseCase
) : ViewModel(), FriendListContract, RxSubscriptionManager by (RxSubscriptionManagerImpl()) {

    /**
     * Created on first access. It is typed as MutableLiveData so this class can post to it, while
     * FriendListContract exposes it only as LiveData.
     */
    override val viewState: MutableLiveData<ViewState> by lazy {
        MutableLiveData<ViewState>()
    }

    override fun getAllFriends() {
        viewState.postValue(ViewState.Loading)
        // onErrorReturn turns any stream error into an Error state. subscribe therefore needs no
        // error handler and the view always leaves Loading.
        getFriendListUC.invoke(Friend::class)
            .subscribeOn(ioScheduler)
            .map { result ->
                when (result) {
                    is Failure -> ViewState.Error(mapErrorResponse(result.error))
                    is Success -> ViewState.Content(FriendListContent(result.value))
                }
            }
            .onErrorReturn { ViewState.Error(ErrorResponse.Unexpected(it)) }
            .observeOn(mainScheduler)
            .subscribe { state ->
                viewState.postValue(state)
            }
            .addTo(disposables)
    }

    /**
     * The conversation with [friend] (the one whose contact is the friend) among the inbox's
     * private messages, posted as a FriendConversation; FriendError.NotFound when there is none.
     */
    fun findConversation(friend: Friend) {
        viewState.postValue(ViewState.Loading)
        // Passes CONVERSATIONS_LIMIT, the private-messages category id as a string, and 1 to the
        // inbox use case. The friend is searched for only among the conversations in that single
        // response.
        getInboxUC(CONVERSATIONS_LIMIT, InboxResponse.Category.PRIVATE_MESSAGES_ID.toString(), 1, InboxResponse::class)
            .subscribeOn(ioScheduler)
            .map { result ->
                val conversation = (result as? Success)?.value?.conversations?.firstOrNull { it.contact.id == friend.id }
                when {
                    // A match is checked before the result type. For example, friend id 7 with
                    // conversation contacts 3 and 7 gives Content holding the second
                    // conversation's url. A Failure posts its error as is, without
                    // mapErrorResponse, and a Success with no match posts FriendError.NotFound.
                    conversation != null -> ViewState.Content(FriendConversation(friend, conversation.url))
                    result is Failure -> ViewState.Error(result.error)
                    else -> ViewState.Error(FriendError.NotFound())
                }
            }
            .onErrorReturn { ViewState.Error(ErrorResponse.Unexpected(it)) }
            .observeOn(mainScheduler)
            .subscribe { state -> viewState.postValue(state) }
            .addTo(disposables)
    }

    /**
     * Turns the use case's GetFriendListError.NotFound into a new FriendError.NotFound with no
     * cause. Every other error passes through unchanged.
     */
    private fun mapErrorResponse(response: ErrorResponse): ErrorResponse {
        return when (response) {
            is GetFriendListError.NotFound -> FriendError.NotFound()
            else -> response
        }
    }

    private companion object {
        /**
         * Sent as the first argument to getInboxUC in findConversation.
         */
        const val CONVERSATIONS_LIMIT = 100
    }

    /**
     * Disposing here stops pending use case subscriptions from posting to viewState after the
     * ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
