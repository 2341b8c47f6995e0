/*
 * Shared helper for view models whose state is a plain ViewState LiveData: unlike
 * EntityFormViewModel it posts ViewState.Loading directly, wraps nothing in Event and keeps no
 * retry. The subscription joins the receiver's disposables, so clearing them cancels a pending
 * reply.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels

import androidx.lifecycle.MutableLiveData
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager

/**
 * Runs [request] off the main thread and posts its outcome to [state]: Loading first, then
 * Content of [content] applied to the value, or Error. A thrown error arrives as Unexpected.
 */
internal fun <T> RxSubscriptionManager.request(
    request: Single<Result<T, ErrorResponse>>,
    state: MutableLiveData<ViewState>,
    content: (T) -> Any?
) {
    // setValue needs the main thread; because the reply is observed on mainScheduler, Loading is
    // always set before Content or Error.
    state.value = ViewState.Loading
    request
        .onErrorReturn { Failure(ErrorResponse.Unexpected(it)) }
        .subscribeOn(ioScheduler)
        .observeOn(mainScheduler)
        .subscribe { result ->
            state.value = when (result) {
                is Success -> ViewState.Content(content(result.value))
                is Failure -> ViewState.Error(result.error)
            }
        }
        .addTo(disposables)
}
