package net.wellavik.launcher.presentation.screens.providers

import androidx.fragment.app.Fragment
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.vendors.VendorsFragment

interface FragmentNavigator {
    val currentFragment: Fragment?

    fun getFragment(position: Int): Fragment?

    fun selectTab(position: Int)

    /**
     * Here position defaults to null, while showInbox requires callers to pass it explicitly, even
     * when it is null.
     */
    fun showInboxHome(position: Int? = null)

    fun showInbox(position: Int?)

    fun showHome()

    /**
     * Every argument may be null, including the filter map and the city.
     */
    fun openVendorsByCity(
        requestFilters: Map<String, Any>?,
        title: String?,
        city: Provider.City?,
    )

    /**
     * The result is nullable, so callers must handle a groupId with no VendorsFragment.
     */
    fun getVendorFragment(groupId: String): VendorsFragment?

    fun createVendorFragment(
        id: String?,
        groupId: String?,
        title: String?,
        searchHint: String?,
        position: Int,
    ): VendorsFragment?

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
}
