/*
 * Drives a vendor search screen: text pushed into searchTextSubject is debounced and then searched
 * by name within the current category. The results, the loading flag and the list and clear-button
 * visibilities are published through LiveData. Selecting a vendor and calling addSelectedVendor
 * adds it with the current hired flag, reports the returned URL and emits a close event. category
 * must be assigned before a non-empty search, addSelectedVendor or openUrl. All subscriptions live
 * in one CompositeDisposable that is released in onCleared.
 */
package net.wellavik.planner.features.vendor_search.viewmodel

import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import net.wellavik.core.core_domain_vendor.usecases.addvendor.AddVendorUseCase
import net.wellavik.core.core_domain_vendor.usecases.searchvendorbyname.SearchVendorUseCase
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.planner.features.vendor_search.models.SearchVendorAdded
import net.wellavik.planner.features.vendor_search.models.SearchVendorItem
import net.wellavik.planner.features.vendor_search.models.SearchVendorResponse
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory

class VendorSearchViewModel(
    private val startHired: Boolean,
    private val searchVendorByNameUseCase: SearchVendorUseCase,
    private val addVendorUseCase: AddVendorUseCase,
) : ViewModel(), VendorSearchViewModelContract {

    /**
     * Besides its contract role, this flag decides whether assigning selectedVendor updates the
     * shown name, the selected flag and the list visibility.
     */
    override var canLoadMore: Boolean = false
    override var onUrlSelected: ((String) -> Unit)? = null
    override var onUrlAdded: ((String) -> Unit)? = null
    override var onSearchRequested: ((String, String) -> Unit)? = null

    /**
     * Every assignment of selectedVendor sets this, and onTextChanged clears it, so the first
     * debounced text after a selection is dropped instead of starting a new search.
     */
    private var selectionLocked: Boolean = false
    override var selectedVendor: SearchVendorItem? = null
        set(value) {
            field = value
            selectionLocked = true
            // When canLoadMore is false, only the field and the lock change, and the LiveData keep
            // their old values.
            if (canLoadMore) {
                selectedVendorNameLiveData.value = value?.name
                selectedFlagLiveData.value = true
                updateListVisibility()
            }
        }

    /**
     * lateinit: reading categoryId or url before assignment throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var category: VendorSearchCategory

    /**
     * A failed search sets this and a successful one resets it; while it is true, the clear button
     * stays visible whatever the text.
     */
    var hasError = false
    /**
     * Link URL from the latest successful search; until one succeeds it stays null, and
     * submitSearch only closes.
     */
    private var responseUrl: String? = null

    private val disposables = CompositeDisposable()

    override val searchTextSubject: PublishSubject<String> = PublishSubject.create()

    // region open event
    private val openEventLiveData: MutableLiveData<Event<Boolean>> by lazy {
        // Starts at Event(false), so observers get a non-open value before triggerOpen is called.
        MutableLiveData<Event<Boolean>>().apply { value = Event(false) }
    }
    override val openEvent: MutableLiveData<Event<Boolean>> get() = openEventLiveData
    // endregion

    // region searchVendors
    private val vendorsLiveData: MutableLiveData<List<SearchVendorItem>> by lazy {
        MutableLiveData<List<SearchVendorItem>>()
    }
    override val vendors: MutableLiveData<List<SearchVendorItem>> get() = vendorsLiveData
    // endregion

    // region closeEvent
    private val closeEventLiveData: MutableLiveData<Event<Boolean>> by lazy {
        // No initial value, so observers receive nothing until emitCloseEvent first runs.
        MutableLiveData<Event<Boolean>>()
    }
    override val closeEvent: MutableLiveData<Event<Boolean>> get() = closeEventLiveData
    // endregion

    // region searchText
    private val searchTextLiveData: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    // endregion

    // region vendorSelection
    private val selectedVendorNameLiveData: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    override val selectedVendorName: MutableLiveData<String> get() = selectedVendorNameLiveData
    private val loadingLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>().apply { value = false }
    }
    override val searching: MutableLiveData<Boolean> get() = loadingLiveData
    private val hiredLiveData: MutableLiveData<Boolean> by lazy {
        // Seeded from the constructor's startHired and afterwards changed only by toggleHired.
        MutableLiveData<Boolean>().apply { value = startHired }
    }
    override val hired: MutableLiveData<Boolean> get() = hiredLiveData
    private val selectedFlagLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>().apply { value = false }
    }
    override val selectedFlag: MutableLiveData<Boolean> get() = selectedFlagLiveData
    // endregion

    // region visibilities
    private val listVisibilityLiveData: MutableLiveData<Int> by lazy {
        // Both the list and the clear button are hidden until the first text arrives.
        MutableLiveData<Int>().apply { value = View.GONE }
    }
    override val listVisibility: MutableLiveData<Int> get() = listVisibilityLiveData
    private val clearVisibilityLiveData: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>().apply { value = View.GONE }
    }
    override val clearVisibility: MutableLiveData<Int> get() = clearVisibilityLiveData
    // endregion

    init {
        // Waits 400 ms after the last typed text before handling it
        val subscription = searchTextSubject
            .debounce(400L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { this.onTextChanged(it) }
        // Kept in disposables so that onCleared stops the debounce stream.
        subscription.addTo(disposables)
    }

    /**
     * Passes the current search text and the latest response link to onSearchRequested only when
     * both are non-null, and emits a close event in every case.
     */
    override fun submitSearch() {
        responseUrl?.let {
            if (searchTextLiveData.value != null) {
                onSearchRequested?.invoke(searchTextLiveData.value!!, it)
            }
        }
        emitCloseEvent()
    }

    /**
     * Needs both a selected vendor and a non-null hired value, otherwise nothing happens. A
     * Failure result is ignored and the screen stays open, while Success goes to
     * notifyVendorAdded.
     */
    override fun addSelectedVendor() {
        selectedVendor?.let { item ->
            hiredLiveData.value?.let { hired ->
                val subscription = addVendorUseCase
                    .add(item.companyId, category.categoryId.toString(), hired, SearchVendorAdded::class)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { when (it) {
                        is Success -> notifyVendorAdded(it.value)
                        else -> Unit
                    } }
                subscription.addTo(disposables)
            }
        }
    }

    override fun openUrl() {
        // Invokes the callback with the category URL before closing; if onUrlSelected is unset,
        // only the close event fires.
        onUrlSelected?.invoke(category.url)
        emitCloseEvent()
    }

    override fun triggerOpen() {
        openEventLiveData.value = Event(true)
    }

    override fun closeView() {
        emitCloseEvent()
    }

    override fun toggleHired() {
        // Flips the stored value, so true becomes false and false becomes true.
        hiredLiveData.value?.let { value ->
            hiredLiveData.value = !value
        }
    }

    private fun emitCloseEvent() {
        closeEventLiveData.value = Event(true)
    }

    /**
     * Visibilities are updated before any search, so the UI reacts even to empty text. Example: ""
     * gives list GONE, clear VISIBLE and loading false with no request; "ab" without a prior error
     * gives list VISIBLE, clear GONE and a searchByName call for "ab".
     */
    private fun onTextChanged(text: String) {
        // Text set right after a vendor was selected is skipped once
        if (selectionLocked) {
            selectionLocked = false
            return
        }
        searchTextLiveData.value = text
        // New text cancels the selected state so that updateListVisibility can show the list
        // again.
        selectedFlagLiveData.value = false
        updateListVisibility()
        updateClearVisibility()
        // takeUnless drops only the empty string, so whitespace-only text is still searched.
        val trimmed = searchTextLiveData.value?.takeUnless { it.isEmpty() }
        trimmed?.let {
            loadingLiveData.value = true
            val subscription = searchVendorByNameUseCase
                .searchByName(it, category.categoryId.toString(), SearchVendorResponse::class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    when (result) {
                        is Success -> handleSearchResponse(result.value)
                        is Failure -> {
                            hasError = true
                            updateClearVisibility()
                        }
                    }
                    // Reset after Success and Failure alike.
                    loadingLiveData.value = false
                }
            subscription.addTo(disposables)
        } ?: run { loadingLiveData.value = false }
    }

    private fun updateClearVisibility() {
        // The clear button is shown when the text is null or empty or the last search failed, and
        // hidden otherwise.
        if (!searchTextLiveData.value.isNullOrEmpty() && !hasError)
            clearVisibilityLiveData.value = View.GONE
        else
            clearVisibilityLiveData.value = View.VISIBLE
    }

    private fun updateListVisibility() {
        // The list shows only with non-empty text and no selection; selectedFlag must be exactly
        // true to hide it, so null counts as not selected.
        if (!searchTextLiveData.value.isNullOrEmpty() && selectedFlagLiveData.value != true)
            listVisibilityLiveData.value = View.VISIBLE
        else
            listVisibilityLiveData.value = View.GONE
    }

    private fun notifyVendorAdded(added: SearchVendorAdded) {
        // An empty URL skips the callback, but the close event is emitted either way.
        added.url.takeUnless { it.isEmpty() }?.let {
            onUrlAdded?.invoke(it)
        }

        emitCloseEvent()
    }

    private fun handleSearchResponse(response: SearchVendorResponse) {
        hasError = false
        updateClearVisibility()
        // Saved for submitSearch, which hands it to onSearchRequested.
        responseUrl = response.link.url

        // Appends an empty placeholder item after the results
        vendorsLiveData.value = arrayListOf<SearchVendorItem>().apply {
            // Example: three results produce four entries, the last built from three empty
            // strings.
            addAll(response.items)
            add(SearchVendorItem("", "", ""))
        }
    }

    override fun onCleared() {
        // Disposes the debounce, search and add subscriptions, so results that arrive later don't
        // touch the LiveData.
        disposables.dispose()
    }
}
