/*
 * Builds the planner's vendor search dialog from the home's current search category and routes any
 * picked link back to the home view model.
 */
package net.wellavik.launcher.presentation.homescreen.dialog.vendorsearch

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import net.wellavik.launcher.presentation.R
import net.wellavik.launcher.presentation.homescreen.HomeScreenViewModel
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory

/**
 * The home's vendor search: the planner's vendor search dialog on the category that the home
 * chose ([HomeScreenViewModel.homeData]'s search category), opened from the home or the profile.
 */
object VendorSearchDialog {

    /** Where the search was opened from. */
    interface VendorSearchBehavior

    /**
     * The two places the search can be opened from.
     */
    enum class Origin : VendorSearchBehavior {
        FROM_HOME,
        FROM_SUMMARY_PROFILE
    }

    /** [vendorSearchFlag] turns on the search field; a vendor picked opens its page. */
    fun create(
        homeScreen: HomeScreenViewModel,
        lifecycleOwner: LifecycleOwner,
        behavior: VendorSearchBehavior,
        vendorSearchFlag: Boolean
    ): DialogFragment {
        val data = homeScreen.homeData
        // Values not yet loaded fall back to 0 and empty strings, so with no category set the
        // dialog opens on category 0 with a blank name, icon and link.
        val category = VendorSearchCategory(
            data.searchCategoryId.value ?: 0,
            data.searchCategoryName.value.orEmpty(),
            data.searchCategoryIcon.value.orEmpty(),
            data.searchCategoryUrl.value.orEmpty()
        )
        // The name is fully qualified because this object has the same simple name. Both callbacks
        // only set urlToOpen, and the home's current search text seeds the query.
        return net.wellavik.planner.features.vendor_search.VendorSearchDialog.newInstance(
            category,
            R.string.vendor_search_title,
            R.string.vendor_search_subtitle,
            R.string.vendor_search_hint_name,
            R.string.vendor_search_hint_location,
            searchEnabled = vendorSearchFlag,
            onSearchSubmitted = { url -> homeScreen.homeData.urlToOpen.value = url },
            onCategoryListener = { url -> homeScreen.homeData.urlToOpen.value = url },
            initialQuery = homeScreen.searchText
        )
    }
}
