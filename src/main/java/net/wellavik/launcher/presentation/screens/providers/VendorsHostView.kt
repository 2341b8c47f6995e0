package net.wellavik.launcher.presentation.screens.providers

import android.app.Activity

interface VendorsHostView {
    /**
     * The result is nullable, so callers must handle a host without a VendorsView.
     */
    fun getVendorView(): VendorsView?

    fun getActivity(): Activity

    fun setQuery(query: String)

    fun clearSelection()

    fun showFilters()

    fun hideFilters()

    /**
     * Same shape as VendorsView.applyFilters: an untyped filter map plus a required reload flag.
     */
    fun applyFilters(
        filters: Map<String, Any>,
        reload: Boolean,
    )

    fun setSearchHint(hint: String)

    fun setSearchCategory(category: String)

    fun showLoader()

    fun hideLoader()

    fun hideContent()

    fun reset()

    fun dismiss()

    fun showNotFound()

    fun showMessage(message: String)

    fun showEmpty()

    fun setStatus(
        status: Boolean,
        message: String,
    )
}
