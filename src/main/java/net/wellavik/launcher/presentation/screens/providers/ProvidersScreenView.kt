package net.wellavik.launcher.presentation.screens.providers

import android.app.Activity
import net.wellavik.launcher.presentation.core.view.InstantAutoComplete
import net.wellavik.launcher.presentation.screens.providers.categories.CategoriesFragment.CategoryFilter

/**
 * The categories page as its presenter drives it: the category list, the search suggestions, the
 * loading and error states, and opening a vendor list or a page.
 */
interface ProvidersScreenView {
    val categoryFilter: CategoryFilter

    val activity2: Activity

    fun getActivity(): Activity?

    /** The categories are ready: the list is (re)drawn. */
    fun showNotFound()

    fun showProgress()

    fun hideProgress() {}

    fun showEmptyState()

    fun showError(message: String?)

    /** Opens the vendors of a category (group and sector), or the destination-wedding page for its id. */
    fun showSummary(title: String?, categoryId: String?, city: String?, region: String?)

    fun setSearchInput(searchInput: InstantAutoComplete?)

    fun hideDialog()

    fun setSearchQuery(query: String?)

    fun clearSearch()

    fun showAllVendors()

    fun showMessage(url: String)

    /** Shows the loading state. */
    fun reset()

    /** Removes the loading state. */
    fun dismiss()

    fun setStatus(shown: Boolean, trackingInfo: String)

    fun setCategoryFilter(filter: CategoryFilter?)
}
