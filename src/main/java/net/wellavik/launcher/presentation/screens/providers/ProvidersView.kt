package net.wellavik.launcher.presentation.screens.providers

import android.app.Activity
import net.wellavik.launcher.presentation.core.view.InstantAutoComplete
import net.wellavik.launcher.presentation.screens.providers.categories.CategoriesFragment.CategoryFilter
import net.wellavik.launcher.presentation.screens.providers.categories.model.CategoryItem
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider

/**
 * Screen contract with no default bodies, so every implementation must supply each member,
 * including getActivity for the hosting Activity.
 */
interface ProvidersView {
    fun updateSearchText(text: String)

    fun getCategories(): List<CategoryItem>

    fun getSearchHint(): String

    fun setupSearchView(searchView: InstantAutoComplete)

    fun onSearchFocusChanged(hasFocus: Boolean)

    fun openVendors(
        categoryId: String,
        groupId: String,
        title: String,
        searchHint: String,
    )

    fun showCategories()

    fun loadCategories()

    fun getCategoryFilter(): CategoryFilter

    fun openSearchTab()

    fun closeSearch()

    fun isSearching(): Boolean

    fun setSortAscending(ascending: Boolean)

    /**
     * Each search carries a SearchSource alongside the query text, so one query can arrive from
     * several entry points.
     */
    fun search(
        query: String,
        source: SearchSource,
    )

    fun setKeyboardVisible(visible: Boolean)

    fun retry()

    fun onSuggestionSelected(suggest: Provider.Suggest)

    fun initialize()

    fun setHeaderVisible(visible: Boolean)

    fun setCategoryFilter(filter: CategoryFilter)

    fun onCleared()

    fun refresh()

    fun getActivity(): Activity

    fun onResume()

    fun hasCategories(): Boolean
}
