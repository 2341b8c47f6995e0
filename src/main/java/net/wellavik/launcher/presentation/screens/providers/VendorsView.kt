package net.wellavik.launcher.presentation.screens.providers

import android.app.Activity
import net.wellavik.data.network.models.vendors.ProvidersTrackingParams
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.vendors.models.DirectoryVendorMetadata
import net.wellavik.launcher.presentation.screens.webview.GeoLocationManager

interface VendorsView {
    fun getGroupId(): String

    fun getSearchHint(): String

    fun getTitle(): String

    fun getSubtitle(): String

    fun getItemCount(): Int

    fun setFilter(filter: String)

    fun setVendorFilter(filter: VendorFilter)

    /**
     * Unlike setVendorFilter, this also takes the query text and a reload flag.
     */
    fun applyVendorFilter(
        query: String,
        filter: VendorFilter,
        reload: Boolean,
    )

    fun setCity(city: Provider.City)

    fun setSearchText(filter: String)

    fun setFavourite(favourite: Boolean)

    fun setRefreshing(refreshing: Boolean)

    fun setVendorState(geographyId: String, favourite: Boolean)

    fun setHeaderVisible(visible: Boolean)

    fun setSearchCategory(category: String)

    fun clearSelection()

    fun selectSpotlight(position: Int)

    fun hideLoader()

    fun showEmpty()

    fun getSpotlightCount(): Int

    /**
     * Pair with getSpotlightCount(), which bounds the positions passed here.
     */
    fun getSpotlightItem(position: Int): DirectoryVendorMetadata.SpotlightItem

    fun showFilters()

    fun hideFilters()

    fun showContent()

    fun hideContent()

    fun getVendorCount(): Int

    /**
     * Pair with getVendorCount(), which bounds the positions passed here.
     */
    fun getVendor(position: Int): Provider.Vendor

    fun trackEvent(
        eventType: String,
        event: ProvidersTrackingParams,
    )

    fun loadMore()

    /**
     * Both listeners default to null, so a save may be requested with no callback at all.
     */
    fun saveVendor(
        position: Int,
        successListener: (() -> Unit)? = null,
        errorListener: (() -> Unit)? = null,
    )

    fun refresh()

    fun getFilterParams(): Map<String, Any>

    /**
     * reload has no default and must be stated at every call. The map values are untyped, so the
     * implementation decides how each one is read.
     */
    fun applyFilters(
        filters: Map<String, Any>,
        reload: Boolean,
    )

    fun showVendorList(query: String)

    fun closeVendorList(searchText: String)

    fun selectCity(city: Provider.City)

    fun showLocationPicker()

    fun isLoading(): Boolean

    /**
     * The result is nullable, so callers must handle a screen without a banner.
     */
    fun getBanner(): DirectoryVendorMetadata.Banner?

    fun isFavourite(): Boolean

    fun isSelected(): Boolean

    fun isSaved(): Boolean

    /**
     * The result is nullable, so callers must handle the case with no VendorsHostView.
     */
    fun getSearchNavigator(): VendorsHostView?

    fun getSearchQuery(): String?

    fun getWebViewConfig(): GeoLocationManager?

    fun setSortAscending(ascending: Boolean)

    fun getActivity(): Activity

    fun onResume()
}
