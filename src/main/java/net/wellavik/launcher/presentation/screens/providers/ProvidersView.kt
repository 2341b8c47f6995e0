package net.wellavik.launcher.presentation.screens.providers

import android.app.Activity
import net.wellavik.launcher.presentation.core.view.InstantAutoComplete
import net.wellavik.launcher.presentation.screens.providers.categories.CategoriesFragment.CategoryFilter
import net.wellavik.launcher.presentation.screens.providers.categories.model.CategoryItem
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider

/**
 * The categories page's presenter as its list rows see it: the categories, the search boxes'
 * suggestions and the selection made from them.
 */
interface ProvidersView {
    val categoryFilter: CategoryFilter

    val isFilterVisible: Boolean

    fun getCategories(): List<CategoryItem>

    fun getSelectedId(): String?

    fun setSearchQuery(query: String?)

    fun setSearchInput(searchInput: InstantAutoComplete?)

    fun setLoading(loading: Boolean)

    /** Opens the vendors of a category, or a page for a special one. */
    fun showSummary(display: String?, id: String?, groupId: String?, sectorId: String?)

    fun showEmptyState()

    fun hideKeyboard()

    fun showProgress()

    fun hideProgress()

    fun isSearchEnabled(): Boolean

    fun setRefreshing(refreshing: Boolean)

    /** Asks for the suggestions of [text] (all of them for null), delivered to [listener]. */
    fun showItems(text: String?, listener: SearchBoxCallback?)

    fun setFilterVisible(visible: Boolean)

    fun clearFilters()

    fun showSuggestion(suggest: Provider.Suggest?)

    fun refresh()

    fun setActionsEnabled(enabled: Boolean)

    fun setCategoryFilter(filter: CategoryFilter?)

    fun showContent()

    fun dismissDialog()

    fun getActivity(): Activity?

    fun onCleared()
}
