/*
 * Drives the event analytics screen by running two use-case requests on the IO scheduler and
 * publishing each outcome as a ViewState on the main scheduler. Both loads write to the same
 * viewState LiveData, so whichever emits last decides what the screen shows. Domain failures are
 * mapped to presentation errors. Every subscription is collected in disposables and released in
 * onCleared. A retry from the connection-error view reruns only the analytics load.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import net.wellavik.core.domain.guest.usecases.geteventanalytics.GetEventAnalyticsError.AnalyticsFetchError
import net.wellavik.core.domain.guest.usecases.geteventanalytics.GetEventAnalyticsUseCase
import net.wellavik.core.domain.guest.usecases.geteventsettingforminfo.GetEventSettingFormInfoError.FormInfoFetchError
import net.wellavik.core.domain.guest.usecases.geteventsettingforminfo.GetEventSettingFormInfoUseCase
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.multi.guestlist.presentation.commons.model.EventFormInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model.AnalyticsViewError.PresentationAnalyticsError
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model.AnalyticsViewError.PresentationFormInfoError
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model.EventAnalyticsResponse

class EventAnalyticsViewModel(
    private val eventId: Int?,
    private val getEventAnalyticsUC: GetEventAnalyticsUseCase,
    private val getEventSettingsUC: GetEventSettingFormInfoUseCase,
    private val analyticsUtils: TrackingApi
) : ViewModel(), EventAnalyticsContract, RxSubscriptionManager by RxSubscriptionManagerImpl() {

    // The tracking script is only sent for the first successful analytics load
    private var trackingPending = true

    /**
     * Kept as a Lazy so the MutableLiveData is built on first access to viewState rather than at
     * construction.
     */
    private val viewStateLazy: Lazy<MutableLiveData<ViewState>> = lazy { MutableLiveData() }

    override val viewState by viewStateLazy

    /**
     * Retry reruns only the analytics request; the settings load is not repeated.
     */
    override fun onRetry() = loadAnalytics()

    /**
     * Wraps the two known fetch errors in their presentation counterparts; any other ErrorResponse
     * is passed through unchanged.
     */
    private fun ErrorResponse.toPresentationError() = when (this) {
        is AnalyticsFetchError -> PresentationAnalyticsError(this)

        is FormInfoFetchError -> PresentationFormInfoError(this)

        else -> this
    }

    private fun isLoading() = viewState.value is ViewState.Loading

    private fun setLoadingState() {
        viewState.value = ViewState.Loading
    }

    /**
     * Unlike loadAnalytics, this neither checks nor sets the loading state. A null eventId is sent
     * as -1. Thrown errors become a FormInfoFetchError failure, so the stream always ends in a
     * value the map below can render.
     */
    override fun loadEventSettings() {
        getEventSettingsUC
            .getEventSettingFormInfo(eventId ?: -1, EventFormInfo::class)
            .onErrorResumeNext { exception: Throwable ->
                Single.just(Failure(FormInfoFetchError(exception)))
            }
            .subscribeOn(ioScheduler)
            .map {
                when (it) {
                    is Failure -> ViewState.Error(it.error.toPresentationError())
                    is Success -> ViewState.Content(it.value)
                }
            }
            .observeOn(mainScheduler)
            .subscribe { viewState.value = it }
            .addTo(disposables)
    }

    override fun loadAnalytics() {
        // A call made while a request is in flight, such as a second retry tap, returns without
        // starting another request.
        if (isLoading()) return

        setLoadingState()

        // Exceptions are converted into an Unexpected failure before the map, so subscribe only
        // ever receives a ViewState and needs no error handler.
        getEventAnalyticsUC
            .getEventAnalytics(eventId, EventAnalyticsResponse::class)
            .onErrorResumeNext { throwable: Throwable ->
                Single.just(Failure(ErrorResponse.Unexpected(throwable)))
            }
            .subscribeOn(ioScheduler)
            .doOnSuccess { result ->
                if (result is Success && trackingPending) {
                    // A Failure leaves trackingPending true, so the next successful load still
                    // sends the script.
                    analyticsUtils.trackInWebView(result.value.trackingInfo.javascript)
                    trackingPending = false
                }
            }
            .map {
                // Either branch replaces Loading, which lets the next loadAnalytics call through
                // the guard again.
                when (it) {
                    is Failure -> ViewState.Error(it.error.toPresentationError())
                    is Success -> ViewState.Content(it.value)
                }
            }
            .observeOn(mainScheduler)
            .subscribe { viewState.value = it }
            .addTo(disposables)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing stops pending requests from writing to viewState after the view model is
        // cleared.
        disposables.dispose()
    }
}
