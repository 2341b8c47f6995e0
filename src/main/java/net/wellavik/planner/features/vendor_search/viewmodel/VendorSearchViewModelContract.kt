/*
 * Declares what a vendor search screen reads and calls: LiveData for results, events, selection,
 * hired state and visibilities, plus a settable category, selection and callbacks, and a subject
 * that receives raw search text. VendorSearchViewModel implements it with MutableLiveData
 * overrides.
 */
package net.wellavik.planner.features.vendor_search.viewmodel

import androidx.lifecycle.LiveData
import io.reactivex.subjects.PublishSubject
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.planner.features.vendor_search.models.SearchVendorItem
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory

interface VendorSearchViewModelContract {
    val vendors: LiveData<List<SearchVendorItem>>
    val closeEvent: LiveData<Event<Boolean>>
    val openEvent: LiveData<Event<Boolean>>
    val selectedVendorName: LiveData<String>
    val searching: LiveData<Boolean>
    val hired: LiveData<Boolean>
    val selectedFlag: LiveData<Boolean>
    val listVisibility: LiveData<Int>
    val clearVisibility: LiveData<Int>
    var category: VendorSearchCategory
    var canLoadMore: Boolean
    /**
     * Assigning it in VendorSearchViewModel also causes the next debounced text change to be
     * skipped.
     */
    var selectedVendor: SearchVendorItem?
    var onUrlSelected: ((String) -> Unit)?
    var onUrlAdded: ((String) -> Unit)?
    var onSearchRequested: ((String, String) -> Unit)?
    val searchTextSubject: PublishSubject<String>

    fun submitSearch()

    fun addSelectedVendor()

    fun openUrl()

    fun triggerOpen()

    fun closeView()

    fun toggleHired()
}
