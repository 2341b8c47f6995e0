package net.wellavik.launcher.presentation.screens.providers

import android.app.Activity
import net.wellavik.data.network.models.vendors.ProvidersTrackingParams
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.vendors.models.DirectoryVendorMetadata
import net.wellavik.launcher.presentation.screens.webview.GeoLocationManager

/**
 * The vendor list's presenter as its screen and rows see it: the search (category, city, filters,
 * URL), the loaded vendors and spotlights, and what a tap on them does.
 */
interface VendorsView {
    fun getHostView(): VendorsHostView

    fun getActivity(): Activity?

    fun getGroupId(): String

    /** The sector id. */
    fun getSearchHint(): String

    fun getTitle(): String

    /** The deep link the list was opened with. */
    fun getSubtitle(): String

    /** The place name searched, if any. */
    fun getSearchQuery(): String?

    /** Sets the group id. */
    fun showSearchHint(hint: String)

    /** Sets the sector id. */
    fun showVendorList(title: String)

    /** The first load, from the broad search, the deep link, the saved city or the location. */
    fun hideFilters()

    /** Loads the list again with the current city. */
    fun hideLoader()

    fun refreshAfterLoad()

    fun setVendorState(path: String, isUrl: Boolean)

    fun setSearchText(url: String)

    fun applyFilters(params: MutableMap<String, Any?>, removefilters: Boolean)

    fun getFilterParams(): Map<String, Any?>

    fun updateVendor(cityName: String?, citySearchBoxListener: VendorFilter, removeFilters: Boolean)

    fun setVendorFilter(vendorFilter: VendorFilter)

    fun setCity(city: Provider.City?)

    fun selectCity(city: Provider.City)

    fun showLocationPicker()

    /** Searches around the user's location. */
    fun showEmpty()

    fun isFavourite(): Boolean

    fun isSaved(): Boolean

    fun isSelected(): Boolean

    fun isLoading(): Boolean

    fun setSortAscending(ascending: Boolean)

    fun setHeaderVisible(visible: Boolean)

    fun setRefreshing(refreshing: Boolean)

    fun saveFavourite(value: Boolean)

    fun refresh()

    fun showFilters()

    fun showContent()

    fun hideContent()

    fun clearSelection()

    fun getItemCount(): Int

    /**
     * Pair with getItemCount(), which bounds the positions passed here.
     */
    fun getVendor(position: Int): Provider.Vendor?

    fun getSpotlightCount(): Int

    fun getVendorCount(): Int

    fun getSpotlightItem(position: Int): DirectoryVendorMetadata.SpotlightItem?

    fun selectSpotlight(index: Int)

    fun getBanner(): DirectoryVendorMetadata.Banner?

    /**
     * Both listeners default to null, so a save may be requested with no callback at all.
     */
    fun saveVendor(
        index: Int,
        onSaveSuccess: (() -> Unit)? = null,
        onSaveError: (() -> Unit)? = null,
    )

    fun openUrl(url: String)

    fun showMessage(message: String)

    fun trackEvent(message: String?, providersTrackingParams: ProvidersTrackingParams?)

    fun getWebViewConfig(): GeoLocationManager
}
