/*
 * Drives the expanded vendor filter screen. The caller sets the query, the location text and the
 * city through the apply methods, and then load fetches the places and the category's sectors in
 * parallel on the io scheduler and builds the groups into providers on the main thread. Taps
 * toggle items in those groups, every group gets onGroupRefresh to keep the counter current, and
 * applyFilters emits the result built from providers. The location search panel runs separately
 * through openLocationSearch, searchCities, selectCity and collapse.
 */
package net.wellavik.launcher.presentation.vendors.filters.expanded

import android.app.Application
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import net.mariages.launcher.R
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.data.network.models.vendors.ProvidersCity
import net.wellavik.domain.vendors.filters.FilterCitiesEntity
import net.wellavik.domain.vendors.filters.VendorCategoryFilter
import net.wellavik.domain.vendors.filters.VendorLocationFilter
import net.wellavik.domain.vendors.filters.VendorPriceFilter
import net.wellavik.launcher.presentation.vendors.filters.expanded.model.ExpandedFiltersModel
import net.wellavik.launcher.presentation.vendors.filters.expanded.model.FilterExpandedGroup
import net.wellavik.launcher.presentation.vendors.filters.expanded.model.FilterExpandedItem
import net.wellavik.launcher.presentation.vendors.filters.expanded.model.FilterExpandedItem.DataType
import net.wellavik.launcher.presentation.vendors.filters.expanded.model.FilterGroupList
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import timber.log.Timber

/**
 * The expanded vendor filters: loads the sections (the places, the category's sectors, the price
 * ranges) for the vendor list's query, keeps what the user picks, and hands the filters back.
 * With location search on, the places are searched in a panel instead of listed in the page.
 */
class ExpandedVendorFiltersViewModel(
    private val application: Application,
    private val trackingApi: TrackingApi,
    private val featureFlags: FeatureFlags,
    private val locationFilter: VendorLocationFilter,
    private val priceFilter: VendorPriceFilter,
    private val expandedFiltersModel: ExpandedFiltersModel,
    private val vendorCategoryFilter: VendorCategoryFilter,
) : AndroidViewModel(application) {

    /**
     * Holds the screen's groups. Each load replaces all of them, and every count and result is
     * read from them.
     */
    val providers = FilterGroupList()
    /** The places found by the location search panel. */
    val cities = MutableLiveData<List<FilterCitiesEntity>>(emptyList())
    /** Shown while the sections load. */
    val overlayVisible = MutableLiveData(false)
    /** A check box row toggled: whether it is checked now, its box and its label. */
    val filterItemUpdates = MutableLiveData<Triple<Boolean, CheckBox, TextView>>()
    /** The location search panel: true open, false closed, null never opened. */
    val panelState = MutableLiveData<Boolean?>()
    /**
     * Always set together with panelState, and true only while the panel is open.
     */
    val isExpandedLive = MutableLiveData(false)
    val counterVisibility = MutableLiveData(false)
    /** How many choices are picked. */
    val selectedCount = MutableLiveData(0)
    val filtersEvents = MutableLiveData<Event<HashMap<String, Any?>>>()
    /** A directory page or a vendor's page to open instead of filtering. */
    val urlEvents = MutableLiveData<Event<String>>()
    val detailEvents = MutableLiveData<Event<String>>()

    /**
     * Holds the load and search requests until onCleared clears them.
     */
    private val disposables = CompositeDisposable()
    /**
     * Read from the country_id string on each access, so the resource must hold an integer or
     * toInt throws.
     */
    private val countryId get() = application.getString(R.string.country_id).toInt()
    /**
     * Given to every group built here; it recounts the picked choices and then tells the observers
     * of providers about the change.
     */
    private val onGroupRefresh: (FilterExpandedGroup) -> Unit = { updateCounter(); providers.notifyChanged() }

    /**
     * These three methods only set the model's inputs, which take effect at the next load. A null
     * map becomes empty.
     */
    fun applySelectedFilters(filters: Map<String, Any?>?) {
        expandedFiltersModel.query = filters.orEmpty()
    }

    fun applyLocationQuery(query: String?) {
        expandedFiltersModel.locationQuery = query
    }

    fun applyCity(city: ProvidersCity?) {
        expandedFiltersModel.city = city
    }

    fun load() {
        overlayVisible.value = true
        // The flag is read once, so the places source and the places group agree within one load.
        val locationSearch = featureFlags.isLocationSearchEnabled()
        // With location search on, no places are fetched, and Single.just supplies an empty list
        // so that zip still has two sources.
        val places = if (locationSearch) Single.just(emptyList())
        else locationFilter.getCities(countryId, expandedFiltersModel.locationQuery)
        // zip emits once both requests succeed. If either one fails, the error branch hides the
        // overlay and leaves providers as they were.
        Single.zip(places, vendorCategoryFilter.getSections(expandedFiltersModel.groupId, expandedFiltersModel.townId)) { cities, sections ->
            val placesGroup = if (locationSearch) searchGroup()
            else expandedFiltersModel.placesGroup(
                application.getString(R.string.vendor_filters_location), cities,
                application.getString(R.string.vendor_filters_no_places), onGroupRefresh
            )
            // The group order is fixed: the places group first, then one SINGLE group per sector,
            // then the price group as a LIST.
            listOf(placesGroup) + sections.map { expandedFiltersModel.checkBoxGroup(it, DataType.SINGLE, onGroupRefresh) } +
                expandedFiltersModel.checkBoxGroup(priceFilter.getSection(), DataType.LIST, onGroupRefresh)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ groups ->
                overlayVisible.value = false
                providers.replaceWith(groups)
                // The counter is recomputed after the swap, so it matches the new groups.
                updateCounter()
            }, { error ->
                overlayVisible.value = false
                Timber.e(error)
            })
            .addTo(disposables)
    }

    /**
     * Carries LOCATION_KEY so that selectCity can find this group among the others.
     */
    private fun searchGroup() = FilterExpandedGroup(
        application.getString(R.string.vendor_filters_location), FilterExpandedGroup.GroupType.BROWSER,
        ExpandedFiltersModel.LOCATION_KEY, onGroupRefresh
    )

    /**
     * A row tapped: a check box row or a place is checked or unchecked (checking a SINGLE row
     * unchecks the other rows of its key); a place search row opens the location search.
     */
    fun onItemClick(item: FilterExpandedItem, checkBox: CheckBox?, label: TextView?) {
        // A no-results row ignores taps, and a search box row opens the panel without toggling
        // anything.
        if (item.type == FilterExpandedItem.ItemType.NO_RESULTS) return
        if (item.type == FilterExpandedItem.ItemType.LOCATION_SEARCH_BOX) return openLocationSearch()
        item.checked = !item.checked
        // Checking a SINGLE row with key k unchecks every other row with key k in all groups,
        // while unchecking a row changes no other row. The identity check (!==) keeps the tapped
        // row out even if another row equals it.
        if (item.checked && item.dataType == DataType.SINGLE) {
            providers.flatMap { it.items }.filter { it !== item && it.key == item.key }.forEach { it.checked = false }
        }
        // The views are reported only when both are given.
        if (checkBox != null && label != null) filterItemUpdates.value = Triple(item.checked, checkBox, label)
        // The group is refreshed last, after every checked flag has changed.
        item.group.refresh()
    }

    fun openLocationSearch() {
        panelState.value = true
        isExpandedLive.value = true
    }

    /** Closes the location search panel. */
    fun collapse() {
        panelState.value = false
        isExpandedLive.value = false
    }

    /** Looks for the places named like [text] for the location search panel. */
    fun searchCities(text: String) {
        // Each call starts its own request; on failure the error is logged and cities keeps its
        // last list.
        locationFilter.getCities(countryId, text)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ cities.value = it }, { Timber.e(it) })
            .addTo(disposables)
    }

    /** A place picked in the location search panel becomes the location section's choice. */
    fun selectCity(city: FilterCitiesEntity) {
        // The location group's rows are replaced by one checked row for the city, so the panel
        // leaves only one place picked. Without a location group nothing changes, but the panel
        // still closes.
        providers.firstOrNull { it.key == ExpandedFiltersModel.LOCATION_KEY }?.let { group ->
            group.items.clear()
            group.items += FilterExpandedItem(group, city.townName, ExpandedFiltersModel.LOCATION_KEY, DataType.SINGLE,
                FilterExpandedItem.ItemType.URL, city, true, FilterExpandedItem.Visibility.INVISIBLE)
            group.refresh()
        }
        collapse()
    }

    /** Hands the filters picked back. */
    fun applyFilters() {
        // The result is built from the check marks now in providers.
        filtersEvents.value = Event(expandedFiltersModel.buildResult(providers))
    }

    private fun updateCounter() {
        // Counts the checked rows in every group: e.g. two sectors and one price range give 3 and
        // show the counter, while 0 hides it.
        val count = providers.sumOf { group -> group.items.count { it.checked } }
        selectedCount.value = count
        counterVisibility.value = count > 0
    }

    override fun onCleared() {
        // Stops the pending load and search requests, so their results never reach the LiveData
        // after the model is cleared.
        disposables.clear()
    }
}
