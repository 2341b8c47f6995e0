/*
 * Keeps every guest in allGuests and the ones matching the search term in shownGuests. load
 * refills allGuests, marks the preselected guest and filters; search stores the term and filters
 * again. Selection lives on the guest objects, so it survives any filter. guests and
 * filteredGuests return the same list, refilled in place, so an adapter holding it sees each new
 * filter after a notify.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.wellavik.core.domain.guest.usecases.getlistofguests.GetGuestListUseCase
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.multi.guestlist.presentation.commons.model.RSVPGuest
import net.wellavik.planner.multi.guestlist.presentation.commons.viewmodels.request
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.model.RsvpRequestState

/** Loads the guests to ask; [preselectedId] (if any) starts selected. */
class RsvpRequestViewModelImpl(
    private val preselectedId: Int?,
    private val getGuestListUC: GetGuestListUseCase
) : ViewModel(), RsvpRequestViewModel, RxSubscriptionManager by RxSubscriptionManagerImpl() {

    override val state = MutableLiveData<ViewState>()

    private val allGuests = mutableListOf<RSVPGuest>()
    private val shownGuests = mutableListOf<RSVPGuest>()
    private var term = ""

    /**
     * The block's result, the Content returned by filter, is what load passes to request along
     * with state.
     */
    override fun load() = request(getGuestListUC.execute(RSVPGuest::class), state) { guests ->
        allGuests.clear()
        allGuests.addAll(guests)
        // If preselectedId is null or matches no guest, nothing is preselected.
        allGuests.find { it.id == preselectedId }?.selected = true
        filter()
    }

    /** The search matches a part of the full name, whatever the case. */
    override fun search(term: String) {
        this.term = term
        // Sets the value directly, so search must be called on the main thread.
        state.value = ViewState.Content(filter())
    }

    override fun guests(): List<RSVPGuest> = shownGuests

    override fun filteredGuests(): List<RSVPGuest> = shownGuests

    override fun selectedGuests(): List<RSVPGuest> = allGuests.filter { it.selected }

    /**
     * A retry reruns the whole load.
     */
    override fun onRetry() = load()

    private fun filter(): RsvpRequestState {
        shownGuests.clear()
        // The term is trimmed and an empty term matches everyone. Example: " an " matches "Ana
        // Ruiz" and "Johan Lind".
        shownGuests.addAll(allGuests.filter { it.fullName().contains(term.trim(), ignoreCase = true) })
        return RsvpRequestState.Content
    }

    override fun onCleared() {
        // Drops any pending load when the view model ends.
        disposables.clear()
        super.onCleared()
    }
}
