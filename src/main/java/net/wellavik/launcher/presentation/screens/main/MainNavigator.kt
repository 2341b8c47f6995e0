package net.wellavik.launcher.presentation.screens.main

import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import net.mariages.launcher.R
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.DeepNavigationController
import net.wellavik.launcher.presentation.screens.providers.FragmentNavigator
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.hub.ProvidersHubFragment
import net.wellavik.data.network.models.vendors.ProvidersCity
import net.wellavik.launcher.presentation.vendors.filters.expanded.FiltersExpandedActivity
import net.wellavik.navigation_structure.interfaces.NavigationEntry
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.ConversationFragment
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.InboxHomeFragment
import net.wellavik.planner.multi.home.presentation.fragments.HomeFragment

/**
 * The main screen as the screens of its tabs navigate it: tabs, vendor lists, web pages pushed on
 * a tab and the tab stacks. The activity hands itself over in onCreate ([attach]).
 */
class MainNavigator : FragmentNavigator {

    private lateinit var activity: MainActivity

    private val viewModel get() = activity.getMainViewModel()
    private val deepNavigation: DeepNavigationController get() = activity.getDeepNavigation()
    private val currentTab get() = viewModel.selectedTab

    fun attach(activity: MainActivity) {
        this.activity = activity
    }

    override val currentFragment: Fragment? get() = viewModel.getCurrentFragment()

    override fun getFragment(position: Int): Fragment? = deepNavigation.getTabStacks().getOrNull(position)?.firstOrNull() as? Fragment

    override fun selectTab(position: Int) = viewModel.openTab(position)

    /** The inbox, on the folder [position] when there is one; messages read there leave the home tab's badge. */
    override fun showInboxHome(position: Int?) =
        push(InboxHomeFragment.create(null, position, {}, null) { read -> decreaseInboxBadge(read) })

    /** The conversation [position]. */
    override fun showInbox(position: Int?) {
        if (position != null) push(ConversationFragment.create(position))
    }

    private fun push(screen: NavigationEntry) = deepNavigation.addDeepScreen(screen, currentTab, screen.javaClass.name, true)

    private fun decreaseInboxBadge(read: Int) = viewModel.decreaseInboxBadge(read)

    override fun showHome() = viewModel.openSection(0, true)

    /** The vendor list for [city], as the main screen's vendor search opens it. */
    override fun openVendorsByCity(requestFilters: Map<String, Any>?, title: String?, city: Provider.City?) =
        viewModel.searchVendors(requestFilters.orEmpty(), title, city)

    override fun getVendorFragment(groupId: String): Fragment = viewModel.createVendorsScreen(null, groupId, null, null, currentTab)

    /** [searchHint] carries the vendors page's link when a router opens the list. */
    override fun createVendorFragment(id: String?, groupId: String?, title: String?, searchHint: String?, position: Int): Fragment =
        viewModel.createVendorsScreen(title, groupId, id, searchHint, position)

    override val inboxFragment: Fragment? get() = deepNavigation.getAllScreens().firstOrNull { it is InboxHomeFragment } as? Fragment

    override val homeFragment: Fragment? get() = deepNavigation.getAllScreens().firstOrNull { it is HomeFragment } as? Fragment

    /** A web screen on top of tab [position]; the pushes here are not routed again. */
    override fun createWebViewFragment(url: String?, position: Int, deviceId: Boolean, fullScreen: Boolean, addToBackStack: Boolean) {
        if (!url.isNullOrEmpty()) viewModel.pushWebScreen(url, position, deviceId)
    }

    override fun clearFragments() = deepNavigation.clearTabStack(currentTab, false)

    override fun setTabEnabled(position: Int, enabled: Boolean) {
        activity.getTabBar().getTabAt(position)?.view?.isEnabled = enabled
    }

    override fun clearBackStack() = deepNavigation.resetState()

    override fun popBackStack() = deepNavigation.removeFragmentFromStackAndShowPrevious()

    override fun setTabVisible(position: Int, visible: Boolean) {
        activity.getTabBar().getTabAt(position)?.view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun navigateBack() = viewModel.onBackPressed()

    /** The vendor list's filters, on its [filters] and [city]; those picked come back to the activity (22222). */
    override fun showFilters(filters: Map<String, Any?>, title: String?, city: Provider.City?) {
        val predefined = city?.let { ProvidersCity(regionId = it.regionId, townId = it.townId, regionName = it.regionName, townName = it.townName) }
        FiltersExpandedActivity.open(activity, filters, null, false, predefined)
    }

    /** The vendors tab, on its favourites: the user's saved vendors, all of them (that page takes no category). */
    override fun openFavorites(categoryId: String?) {
        activity.openSearch()
        (viewModel.getCurrentFragment() as? ProvidersHubFragment)?.view?.findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(1)?.select()
    }

    override fun openVendor(destinationRootTitle: String?, destinationFragmentTitle: String?, sectorId: String?, url: String, fragmentNavigation: Int) =
        viewModel.pushWebScreen(url, fragmentNavigation, true)
}
