/*
 * Declares the navigation contract that a tab-based host implements. Callers select, enable or
 * hide tabs by integer position, fetch or create fragments, and open the inbox, home, vendor,
 * filter, favourites and web pages. They also manage the back stack. Only the signatures and
 * default argument values are fixed here.
 */
package net.wellavik.launcher.presentation.screens.providers

import androidx.fragment.app.Fragment
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider

interface FragmentNavigator {
    val currentFragment: Fragment?

    fun getFragment(position: Int): Fragment?

    fun selectTab(position: Int)

    /**
     * The position defaults to null, so callers may pass no argument, while showInbox below takes
     * the same nullable position with no default and must be given one.
     */
    fun showInboxHome(position: Int? = null)

    fun showInbox(position: Int?)

    fun showHome()

    /**
     * The filter values here are non-null Any, while showFilters accepts nullable values, so a map
     * built for showFilters cannot be passed here until its nulls are removed.
     */
    fun openVendorsByCity(
        requestFilters: Map<String, Any>?,
        title: String?,
        city: Provider.City?,
    )

    /**
     * The result is nullable, so callers must handle a groupId with no vendor list.
     */
    fun getVendorFragment(groupId: String): Fragment?

    fun createVendorFragment(
        id: String?,
        groupId: String?,
        title: String?,
        searchHint: String?,
        position: Int,
    ): Fragment?

    val inboxFragment: Fragment?

    val homeFragment: Fragment?

    fun createWebViewFragment(
        url: String?,
        position: Int,
        deviceId: Boolean = true,
        fullScreen: Boolean = false,
        addToBackStack: Boolean = false,
    )

    fun clearFragments()

    fun setTabEnabled(
        position: Int,
        enabled: Boolean,
    )

    fun clearBackStack()

    fun popBackStack()

    fun setTabVisible(
        position: Int,
        visible: Boolean,
    )

    fun navigateBack()

    /** Opens the filter picker for the list's [filters], [title] and [city]. */
    fun showFilters(
        filters: Map<String, Any?>,
        title: String?,
        city: Provider.City?,
    )

    /** Opens the favourites, on the given vendor category. */
    fun openFavorites(categoryId: String?)

    fun openVendor(
        destinationRootTitle: String?,
        destinationFragmentTitle: String?,
        sectorId: String?,
        url: String,
        fragmentNavigation: Int,
    )
}
