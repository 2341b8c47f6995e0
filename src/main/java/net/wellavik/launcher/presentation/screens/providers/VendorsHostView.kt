/*
 * Declares what a vendor list screen offers its presenter: its group id, title and banner, and
 * commands to load URLs and apply filters. It also switches the screen between the loader,
 * content, end-of-list and connection-error states.
 */
package net.wellavik.launcher.presentation.screens.providers

import android.app.Activity

/** The vendor list screen as its presenter drives it. */
interface VendorsHostView {
    var vendorsPresenter: VendorsView

    fun getViewActivity(): Activity?

    fun getGroupId(): String?

    fun getTitle(): String?

    fun getBanner(): String?

    fun setTitle(title: String)

    fun setQuery(url: String)

    fun openUrl(url: String)

    fun openVendorUrl(url: String)

    fun applyFilters(filters: Map<String, Any>, reload: Boolean)

    /** Builds the list's adapter again. */
    fun updateFilterCheck()

    fun showLoader()

    fun notifyAdapter()

    fun hideLoadMore()

    fun hideRefresh()

    fun showEndOfList()

    fun showContent()

    fun refresh()

    /**
     * It has an empty default body, so implementers need not override it.
     */
    fun clearSelection() {}

    fun showGpsDialog()

    fun onConnectionError(isLoadMoreError: Boolean, trackingInfo: String)
}
