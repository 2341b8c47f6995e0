/*
 * Drives the pending-guests screen by loading the pending list, ignoring or confirming single
 * guests and confirming a batch, and publishing each outcome through one LiveData of ViewState.
 * Each operation runs a use case on the io scheduler, turns any thrown error into a Failure so the
 * stream always emits a result, and handles that result on the main scheduler. Every subscription
 * is added to the delegated disposables container. Reload and the three guest actions all return
 * early while the current value is Loading. A failed guest action posts an error and then reloads
 * the list.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.pending.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import net.wellavik.core.domain.guest.usecases.confirmguest.ConfirmGuestError
import net.wellavik.core.domain.guest.usecases.confirmguest.ConfirmGuestUseCase
import net.wellavik.core.domain.guest.usecases.getpendingguestlist.GetPendingGuestList
import net.wellavik.core.domain.guest.usecases.getpendingguestlist.GuestListErrorResponse
import net.wellavik.core.domain.guest.usecases.ignoreguest.IgnoreGuestError
import net.wellavik.core.domain.guest.usecases.ignoreguest.IgnoreGuestUseCase
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.multi.guestlist.presentation.fragments.pending.model.PendingGuestsError
import net.wellavik.planner.multi.guestlist.presentation.fragments.pending.model.PendingGuestsResponse
import net.wellavik.planner.multi.guestlist.presentation.fragments.pending.model.PendingGuestsState

/**
 * The refresh callback runs only after a single guest is ignored or confirmed, not after a batch
 * confirm.
 */
internal class PendingGuestsViewModelImpl(
    private val onRefreshGuestListCallback: () -> Unit,
    private val getPendingGuestListUC: GetPendingGuestList,
    private val ignoreGuestUC: IgnoreGuestUseCase,
    private val confirmGuestUC: ConfirmGuestUseCase,
    private val analyticsUtils: TrackingApi
) : ViewModel(),
    PendingGuestsViewModel,
    RxSubscriptionManager by RxSubscriptionManagerImpl() {

    /**
     * Created on first access; every write goes through postValue, which hands the value to the
     * main thread, so value shows a post only after that dispatch.
     */
    override val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }

    /**
     * Grows with each guest handled here and is never cleared in this class; as a Set, adding an
     * id that is already present changes nothing.
     */
    override val selectedGuestIds = mutableSetOf<Int>()

    // Tracking info is only sent after the first successful load
    private var isFirstLoad = true

    /**
     * Checks the last delivered state, which is how every action here avoids starting while a list
     * load or batch confirm is in progress.
     */
    fun isLoading() = viewState.value is ViewState.Loading

    private fun postLoading() {
        viewState.postValue(ViewState.Loading)
    }

    private fun postErrorState(error: ErrorResponse) {
        viewState.postValue(ViewState.Error(error))
    }

    private fun postContentState(pendingGuestsState: PendingGuestsState) {
        viewState.postValue(ViewState.Content(pendingGuestsState))
    }

    override fun reload() {
        if (isLoading()) return
        postLoading()
        // Because onErrorResumeNext turns errors into Failure(Unexpected), the subscriber never
        // sees onError and only handles Success or Failure.
        getPendingGuestListUC.execute(PendingGuestsResponse::class)
            .onErrorResumeNext {
                Single.just(Failure(ErrorResponse.Unexpected(it)))
            }.subscribeOn(ioScheduler)
            .doOnSuccess { result ->
                if (result is Success && isFirstLoad) {
                    // This runs on the io thread before observeOn, so the tracking script is sent
                    // once per view model, on the first Success; a Failure leaves isFirstLoad
                    // true, so the next successful load still tracks.
                    analyticsUtils.trackInWebView(result.value.trackingInfo.javascript)
                    isFirstLoad = false
                }
            }.observeOn(mainScheduler)
            .subscribe { result ->
                when (result) {
                    is Success -> postContentState(PendingGuestsState.Loaded(result.value.guests))
                    is Failure -> postErrorState(mapErrorResponse(result.error))
                }
            }
            .addTo(disposables)
    }

    override fun showGuestRejected(guestId: Int) {
        if (isLoading()) return

        ignoreGuestUC.execute(guestId).onErrorResumeNext {
            Single.just(Failure(IgnoreGuestError.NotIgnored(it)))
        }.subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe { result ->
                when (result) {
                    is Failure -> {
                        postErrorState(mapErrorResponse(result.error))
                        // After the error is posted, the list is fetched again so the screen
                        // matches the server state.
                        reload()
                    }
                    is Success -> {
                        selectedGuestIds.add(guestId)
                        onRefreshGuestListCallback()
                        // GuestRemoved carries only the id, so the view can drop that one row
                        // without a full reload.
                        postContentState(PendingGuestsState.GuestRemoved(guestId))
                    }
                }
            }
            .addTo(disposables)
    }

    override fun showGuestConfirmed(guestId: Int) {
        if (isLoading()) return

        confirmGuestUC.execute(guestId).onErrorResumeNext {
            Single.just(Failure(IgnoreGuestError.NotIgnored(it)))
        }.subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe { result ->
                when (result) {
                    is Failure -> {
                        postErrorState(mapErrorResponse(result.error))
                        reload()
                    }
                    is Success -> {
                        selectedGuestIds.add(guestId)
                        onRefreshGuestListCallback()
                        postContentState(PendingGuestsState.GuestRemoved(guestId))
                    }
                }
            }
            .addTo(disposables)
    }

    override fun showGuestIds(guestIdList: List<Int>) {
        if (isLoading()) return

        // Unlike the single-guest actions, the batch confirm posts Loading first, which blocks
        // other actions until a result arrives.
        postLoading()
        confirmGuestUC.execute(guestIdList).onErrorResumeNext {
            Single.just(Failure(ConfirmGuestError.NotConfirmed(it)))
        }.subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe { result ->
                when (result) {
                    is Success -> {
                        // For example, confirming [3, 5] when 3 is already selected leaves each id
                        // in the set once.
                        selectedGuestIds.addAll(guestIdList)
                        postContentState(PendingGuestsState.Loading)
                    }

                    is Failure -> {
                        postErrorState(mapErrorResponse(result.error))
                        reload()
                    }
                }
            }
            .addTo(disposables)
    }

    override fun onRetry() {
        reload()
    }

    /**
     * NotFound from the list load becomes Unexpected, ignore and confirm failures are wrapped in
     * PendingGuestErrorWrapper, and any other error, such as the Unexpected that reload builds,
     * passes through unchanged.
     */
    private fun mapErrorResponse(errorResponse: ErrorResponse): ErrorResponse = when (errorResponse) {
        is GuestListErrorResponse.NotFound -> ErrorResponse.Unexpected(errorResponse)
        is IgnoreGuestError.NotIgnored, is ConfirmGuestError.NotConfirmed -> {
            PendingGuestsError.PendingGuestErrorWrapper(errorResponse)
        }
        else -> errorResponse
    }
}
