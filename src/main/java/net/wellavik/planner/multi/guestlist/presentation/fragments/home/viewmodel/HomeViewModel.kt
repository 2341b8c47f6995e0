/*
 * Loads the guest-list home into viewState and runs guest actions into actionState; each
 * successful action loads the home again and keeps the current scroll target. The last home is
 * kept so screen tracking can reuse its tracking script, which the first successful load also
 * sends. Subscriptions go to the delegated disposables, which are cleared with the view model.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.home.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import net.wellavik.core.domain.guest.usecases.deleteguest.DeleteGuest
import net.wellavik.core.domain.guest.usecases.getallguests.GetAllGuestsUseCase
import net.wellavik.core.domain.guest.usecases.moveguesttogroup.MoveGuestToGroupUseCaseContract
import net.wellavik.core.domain.guest.usecases.unlinkrelatedguest.UnlinkRelatedGuestUseCase
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestHome
import net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels.request
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.AnalyticsTracker

/**
 * The guest-list home: loads the guests by group and the events, and deletes guests, moves them to
 * a group or unlinks related guests. [viewState] carries the home, [actionState] the outcome of
 * the last action (after which the home is loaded again).
 */
class HomeViewModel(
    private val getAllGuestsUC: GetAllGuestsUseCase,
    private val deleteGuestUC: DeleteGuest,
    private val moveToGroupUC: MoveGuestToGroupUseCaseContract,
    private val unlinkGuestUC: UnlinkRelatedGuestUseCase,
    private val analyticsUtils: TrackingApi
) : ViewModel(), AnalyticsTracker, RxSubscriptionManager by RxSubscriptionManagerImpl() {

    val viewState = MutableLiveData<ViewState>()
    val actionState = MutableLiveData<ViewState>()

    /** The guest the list scrolls to once the home is shown again, e.g. one just added. */
    var scrollToGuestId: Int? = null
        private set

    /**
     * Null until the first successful load, which is how that load is told apart.
     */
    private var home: GuestHome? = null

    fun refreshGuests(scrollToGuestId: Int? = null) {
        // Stored before the request, so it is replaced even if the load fails; a call with no
        // argument clears it.
        this.scrollToGuestId = scrollToGuestId
        // The tracking script is sent only when home is still null, that is on the first success;
        // later loads just replace home.
        request(getAllGuestsUC(GuestHome::class), viewState) { value ->
            if (home == null) value.trackingInfo?.let { analyticsUtils.trackInWebView(it.javascript) }
            home = value
            value
        }
    }

    fun deleteGuests(guestIdList: List<Int>) = act { deleteGuestUC.deleteGuests(guestIdList) }

    fun moveGuestsToGroup(guestIdList: List<Int>, groupId: Int) = act { moveToGroupUC(guestIdList, groupId) }

    /** Unlinks [relatedGuestId] from its main guest [guestId]; both stay on the list. */
    fun unlinkGuest(relatedGuestId: Int, guestId: Int) = act { unlinkGuestUC.execute(relatedGuestId, guestId) }

    fun trackEvent(name: String) {
        analyticsUtils.track(name)
    }

    override fun trackScreen() {
        home?.trackingInfo?.let { analyticsUtils.trackInWebView(it.javascript) }
    }

    /**
     * Closing analytics tracks the home screen again.
     */
    override fun closeAnalytics() = trackScreen()

    /**
     * Every action posts to actionState, and its success value leads to a reload with the current
     * scroll target, so an added guest stays the target.
     */
    private fun act(action: () -> Single<Result<Boolean, ErrorResponse>>) {
        request(action(), actionState) { done ->
            refreshGuests(scrollToGuestId)
            done
        }
    }

    override fun onCleared() {
        // Drops the pending requests so none posts after the view model is gone.
        disposables.clear()
        super.onCleared()
    }
}
