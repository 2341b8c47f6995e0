/*
 * Loads directory filter groups and name-search vendor results for a filters screen and pushes
 * them to an attached FiltersView. getFilters builds a DirectoryFiltersInput from the current
 * groupId and sectorId and runs the use case on the io scheduler. On the main scheduler it turns
 * the groups into UI models with a leading select-all entry, marks the current filter and renders
 * them. getVendorsByName takes the same scheduler path for a name search. Every subscription goes
 * into the shared disposables, so detachView must be called when the view goes away.
 */
package net.wellavik.launcher.presentation.screens.providers.filters

import io.reactivex.rxkotlin.addTo
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.core.core_domain_vendor.usecases.getdirectoryfilters.DirectoryFiltersInput
import net.wellavik.core.core_domain_vendor.usecases.getdirectoryfilters.DirectoryFiltersUseCase
import net.wellavik.core.core_domain_vendor.usecases.getdirectoryvendorbyname.DirectoryVendorByNameUseCase
import net.wellavik.launcher.presentation.screens.providers.commons.model.FilterGroupUi
import net.wellavik.launcher.presentation.screens.providers.commons.model.ProviderListItem
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.filters.model.FilterGroup
import net.wellavik.launcher.presentation.screens.providers.vendors.VendorFilterParams
import net.wellavik.launcher.presentation.screens.providers.vendors.VendorSearchDefaults
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.Converter
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.libs.lib_tracking.utils.TrackingLogMessages
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView2
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FiltersPresenter(
    var view: FiltersView?,
    private val analyticsUtils: TrackingApi
) : ConnectionErrorView2, KoinComponent, VendorFilterParams, Converter,
    RxSubscriptionManager by RxSubscriptionManagerImpl() {

    /**
     * Current selection, set through setCurrentFilter and read when building request params and
     * when marking the current filter; sectorId also scopes name searches.
     */
    var groupId: String? = null
    var sectorId: String? = null

    private val vendorByNameUseCase: DirectoryVendorByNameUseCase by inject()
    private val directoryFiltersUseCase: DirectoryFiltersUseCase by inject()
    val networkManager: NetworkManager by inject()

    /**
     * Rebuilt on every call from the current sectorId and groupId plus the search defaults, so a
     * change made through setCurrentFilter takes effect on the next request.
     */
    fun getFilterParams() = this.buildParams(
        sectorId,
        groupId,
        VendorSearchDefaults.defaultCity(),
        VendorSearchDefaults.defaultFlag()
    )

    /**
     * Returns the entities as UI groups with a select-all entry prepended: three entities give
     * four groups, with select-all at index 0, and null entities give only the select-all entry.
     * The tracking JavaScript is sent only when entities are present.
     */
    fun buildFilterGroups(
        entities: List<FilterGroup>?,
        trackingData: NativeDataTracking?
    ): MutableList<FilterGroupUi> {
        val groups = arrayListOf<FilterGroupUi>()
        entities?.let {
            trackingData?.let { data -> analyticsUtils.trackInWebView(data.javascript) }
            it.forEach { entity ->
                val group = FilterGroupUi(entity.name ?: "-", entity.items ?: emptyList())
                group.apply {
                    name = entity.name
                    groupId = entity.groupId
                    sectorId = entity.sectorId
                    count = entity.count
                }
                groups.add(group)
            }
        }

        // Leading entry flagged as select-all
        groups.add(
            0,
            FilterGroupUi("", emptyList()).apply {
                selectAll = true
            }
        )

        return groups
    }

    /**
     * After this, results that arrive find a null view and are dropped, and clearing the
     * disposables cancels requests still running.
     */
    fun detachView() {
        this.view = null
        clearDisposables()
    }

    fun onFilterSelected(filter: FilterGroup.Filter) {
        view?.highlightFilter(filter)
    }

    open interface FiltersView {

        fun showError(isNetworkError: Boolean, vendorSearchData: String)
        fun showLoading()
        fun hideLoading()
        fun showVendorList(first: Boolean, vendors: List<Provider.Vendor>)
        fun highlightFilter(filter: FilterGroup.Filter)
        fun showFilterGroups(filterGroups: List<ProviderListItem>)
        fun onVendorSelected(vendor: Provider.Vendor)
        fun onFiltersRendered()
    }

    /**
     * A retry from the connection error view reloads the filters without showing the loading state
     * again.
     */
    override fun onRetry() {
        getFilters(true)
    }

    fun onVendorSelected(vendor: Provider.Vendor) {
        view?.onVendorSelected(vendor)
    }

    fun onPause() {
        view?.hideLoading()
    }

    private fun showVendorsError(exception: Throwable) {
        exception.printStackTrace()
        // An error yields an empty list with the first flag true, while a success always passes
        // false.
        view?.showVendorList(true, emptyList())
    }

    private fun showVendors(vendors: List<Provider.Vendor>?) {
        view?.showVendorList(false, vendors.orEmpty())
    }

    private fun showFiltersError(th: Throwable) {
        th.printStackTrace()
        view?.let {
            it.showFilterGroups(emptyList())
            it.hideLoading()

            // The network check picks the kind of error shown; the formatted status gets the
            // negated flag and an empty message when the throwable has none.
            val isNetworkError = this.networkManager.isNetworkError(th)
            it.showError(
                isNetworkError,
                TrackingLogMessages().formatStatus(
                    !isNetworkError,
                    "FiltersPresenter",
                    th.localizedMessage ?: ""
                )
            )
        }
    }

    private fun showFilters(entities: List<FilterGroupUi>?) {
        view?.run {
            hideLoading()

            // A filter is current only when both its groupId and sectorId equal the presenter's.
            // With setCurrentFilter("g1", "s1"), a filter with g1 and s1 is marked and every other
            // one is cleared; two nulls also match.
            entities?.forEach { group ->
                group.items.forEach { filter ->
                    filter.current = filter.groupId == groupId && filter.sectorId == sectorId
                }
            }

            showFilterGroups(entities ?: emptyList())
            // Fires only after the groups have been handed to the view.
            onFiltersRendered()
        }
    }

    fun getVendorsByName(name: String?) {
        // A null name starts no search and leaves the view unchanged.
        name?.let {
            this.vendorByNameUseCase.findVendorByName(sectorId, name, Provider.VendorGroup::class)
                .subscribeOn(this.ioScheduler)
                .observeOn(this.mainScheduler)
                .subscribe { result ->
                    if (result is Success) {
                        showVendors(result.value.items)
                    } else if (result is Failure) {
                        showVendorsError(
                            result.error as Throwable
                        )
                    }
                }.addTo(this.disposables)
        }
    }

    fun setCurrentFilter(groupId: String?, sectorId: String?) {
        this.groupId = groupId
        this.sectorId = sectorId
    }

    fun getFilters(retry: Boolean) {
        // On retry the loading indicator is not shown again.
        if (!retry) {
            this.view?.showLoading()
        }

        // A null enabled flag is sent as false.
        val input = DirectoryFiltersInput(
            getFilterParams().getBudgetParam(),
            getFilterParams().getLocationParam(),
            getFilterParams().getStyleParam(),
            getFilterParams().getPriceParam(),
            getFilterParams().getSectorParam(),
            getFilterParams().getGuestsParam(),
            getFilterParams().isEnabled() ?: false
        )

        directoryFiltersUseCase.getDirectoryFilters(input, Provider.Filters::class)
            .subscribeOn(this.ioScheduler)
            .observeOn(this.mainScheduler)
            .subscribe { result ->
                if (result is Success) {
                    // Success results go through buildFilterGroups, so the view always gets the
                    // select-all entry first; toList hands over a read-only copy.
                    val entities = buildFilterGroups(result.value.item, result.value.trackingInfo)
                    showFilters(entities.toList())
                } else if (result is Failure) {
                    // The failure's error is cast to Throwable before the error state is shown.
                    showFiltersError(result.error as Throwable)
                }

            }.addTo(this.disposables)
    }
}
