/*
 * Fetches the share screen's tracking info on the IO scheduler and, on a Success that carries
 * tracking data, passes its javascript to trackInWebView. Subscriptions go into the disposables of
 * the delegated RxSubscriptionManagerImpl, and onCleared clears them.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.sendlink.viewmodel

import androidx.lifecycle.ViewModel
import io.reactivex.rxkotlin.addTo
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.core.domain.guest.usecases.gettrackinginfoforsharescreen.GetTrackingInfoForShareScreen
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl

/** The share-link sheet: it only tracks its page view; the link itself is given to the sheet. */
interface SendLinkActions {
    fun fetchLink()
}

/** The share screen's tracking, as the backend sends it. */
data class ShareScreenTracking(val trackingInfo: NativeDataTracking? = null)

class SendLinkViewModel(
    private val getTrackingInfoUC: GetTrackingInfoForShareScreen,
    private val analyticsUtils: TrackingApi
) : ViewModel(), SendLinkActions, RxSubscriptionManager by RxSubscriptionManagerImpl() {

    /** A failure tracks nothing. */
    override fun fetchLink() {
        // A Success with null trackingInfo tracks nothing, and the empty error lambda keeps a
        // failure from reaching RxJava's global error handler.
        getTrackingInfoUC.getTrackingInfo(ShareScreenTracking::class)
            .subscribeOn(ioScheduler)
            .subscribe({ result ->
                if (result is Success) result.value.trackingInfo?.let { analyticsUtils.trackInWebView(it.javascript) }
            }, {})
            .addTo(disposables)
    }

    /**
     * Clearing before super disposes a fetch still in flight, so its callback cannot track after
     * the view model is gone.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
