package net.wellavik.launcher.presentation.screens.providers

import android.app.Activity
import net.wellavik.launcher.presentation.core.view.InstantAutoComplete
import net.wellavik.launcher.presentation.screens.providers.categories.CategoriesFragment.CategoryFilter

/**
 * A narrower screen contract. It adds applyQuery, openCategory and setStatus, and omits the
 * category list and the isSearching query.
 */
interface ProvidersScreenView {
    fun updateSearchText(text: String)

    fun setupSearchView(searchView: InstantAutoComplete)

    fun openVendors(
        categoryId: String,
        groupId: String,
        title: String,
        searchHint: String,
    )

    fun showCategories()

    fun getCategoryFilter(): CategoryFilter

    fun openSearchTab()

    fun closeSearch()

    fun applyQuery(query: String)

    fun showLoader()

    fun setCategoryFilter(filter: CategoryFilter)

    fun clearSearch()

    fun openCategory(category: String)

    fun dismiss()

    fun showNotFound()

    fun setStatus(
        online: Boolean,
        title: String,
    )

    fun getActivity(): Activity

    fun reset()
}
