package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import net.wellavik.core.core_domain_messages.usecases.getfriendlist.GetFriendListError
import net.wellavik.core.core_domain_messages.usecases.getfriendlist.GetFriendListUseCase
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.model.Friend
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.model.FriendError
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.model.FriendListContent

internal class FriendListViewModel(
    private val getFriendListUC: GetFriendListUseCase
) : ViewModel(), FriendListContract, RxSubscriptionManager by (RxSubscriptionManagerImpl()) {

    override val viewState: MutableLiveData<ViewState> by lazy {
        MutableLiveData<ViewState>()
    }

    override fun getAllFriends() {
        // Loading is posted first, then exactly one Content or Error per call.
        viewState.postValue(ViewState.Loading)
        // onErrorResumeNext turns any stream error into a Failure. subscribe therefore needs no
        // error handler and the view always leaves Loading.
        getFriendListUC.invoke(Friend::class)
            .onErrorResumeNext { Single.just(Failure(GetFriendListError.NotFound(it))) }
            .subscribeOn(ioScheduler)
            .map { result ->
                when (result) {
                    is Failure -> ViewState.Error(mapErrorResponse(result.error))
                    is Success -> ViewState.Content(FriendListContent(result.value))
                }
            }
            .observeOn(mainScheduler)
            .subscribe { state ->
                viewState.postValue(state)
            }
            .addTo(disposables)
    }

    /**
     * Turns the domain NotFound into the feature's FriendError.NotFound. Any other error passes
     * through unchanged.
     */
    private fun mapErrorResponse(response: ErrorResponse): ErrorResponse {
        return when (response) {
            is GetFriendListError.NotFound -> FriendError.NotFound()
            else -> response
        }
    }

    /**
     * Disposing stops a pending request from posting state after the ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
