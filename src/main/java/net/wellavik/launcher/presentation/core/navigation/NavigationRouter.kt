package net.wellavik.launcher.presentation.core.navigation

import android.content.Context
import android.net.Uri
import java.net.URL
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.DeepNavigationController
import net.wellavik.launcher.data.entities.maintab.ContentTab
import net.wellavik.launcher.data.entities.maintab.IntentTab
import net.wellavik.launcher.data.entities.maintab.MainTab
import net.wellavik.launcher.presentation.screens.main.MainScreenView
import net.wellavik.launcher.presentation.screens.providers.FragmentNavigator
import net.wellavik.launcher.utils.UreqUtils
import net.wellavik.libraries.base.extensions.matchesPattern
import net.wellavik.navigation_structure.interfaces.NavigationEntry
import net.mariages.launcher.R

/**
 * Routing helpers for URLs, tabs and fragment navigation.
 */
interface NavigationRouter {
    val appContext: Context
    val plannerDeepNavigation: DeepNavigationController
    val flagSystemManager: FeatureFlags

    // Tab index the implementation considers its default one
    val defaultTabIndex: Int

    fun createWebViewFragmentInNativePart(navigator: Any?, url: URL, tabIndex: Int, animate: Boolean = true, replace: Boolean = false, forceReload: Boolean = false)

    fun showVendorsByCategoryFragment(navigator: Any?, url: URL, tabIndex: Int = plannerDeepNavigation.currentTabIndex)

    // Fixed tab indexes
    private val homeTabIndex: Int get() = 0
    private val alternateTabIndex: Int get() = 1

    // URL checking extensions
    fun URL.isHomeTabUrl() =
        path.matchesPattern(appContext.getString(R.string.pattern_home_tab_home))

    /**
     * Any query string, even an empty one after "?", rules the budget screen out.
     */
    fun URL.isBudgetUrl() =
        path.matchesPattern(appContext.getString(R.string.pattern_budget)) && query == null

    /**
     * Both patterns are always evaluated, since `or` does not short-circuit.
     */
    fun URL.isChecklistUrl() =
        path.matchesPattern(appContext.getString(R.string.deep_link_pattern_checklist)) or
                path.matchesPattern(appContext.getString(R.string.pattern_checklist))

    fun URL.isAddressCollectorListUrl() =
        path.matchesPattern(appContext.getString(R.string.deep_link_pattern_address_collector_list))

    /**
     * An exact path match, unlike the pattern checks around it.
     */
    fun URL.isVendorsManagerUrl() =
        path == appContext.getString(R.string.pattern_vendors_manager)

    fun URL.isMyAccountUrl() =
        path.matchesPattern(appContext.getString(R.string.pattern_my_account))

    fun URL.isCategoriesUrl() =
        path.matchesPattern(appContext.getString(R.string.deep_link_pattern_categories))

    fun URL.isChecklistTaskUrl() =
        path.matchesPattern(appContext.getString(R.string.pattern_checklist_task))

    /**
     * ref is the part after "#"; a URL without a fragment gives false.
     */
    fun URL.isChecklistAddTaskRef() =
        ref?.startsWith(appContext.getString(R.string.pattern_checklist_add_new_task)) == true

    fun URL.isGuestlistUrl() =
        path.matchesPattern(appContext.getString(R.string.deep_link_pattern_guestlist)) or
                path.matchesPattern(appContext.getString(R.string.pattern_guestlist))

    fun URL.isEmpFormUrl() =
        path == "/emp-Form.php"

    /**
     * A substring test, so the pattern may appear anywhere in the path.
     */
    fun URL.isWebsiteUrl() =
        path.contains(appContext.getString(R.string.pattern_website))

    fun URL.isDeepLinkVendorsUrl() =
        path.matchesPattern(appContext.getString(R.string.deep_link_pattern_vendors))

    fun URL.isDeepLinkVendorUrl() =
        path.matchesPattern(appContext.getString(R.string.deep_link_pattern_vendor))

    /**
     * A case-sensitive substring test on the raw query, so longer parameter names containing
     * "destCountry" match too.
     */
    fun URL.hasDestCountryQuery(): Boolean =
        query?.contains("destCountry") == true

    /**
     * Every navigator helper does nothing when the navigator is null or not a FragmentNavigator.
     */
    fun selectTab(navigator: Any?, index: Int) {
        (navigator as? FragmentNavigator)?.selectTab(index)
    }

    /**
     * Only IntentTab entries are checked, and the first match wins; null when none matches or the
     * list is empty.
     */
    fun URL.findMainTabIdForUrl(mainTabList: List<MainTab>): Int? {
        return mainTabList
            .filterIsInstance<IntentTab>()
            .find { intentTab ->
                intentTab.matches(Uri.parse(this.toString()))
            }?.tabId()
    }

    fun isHomeTabSelected(selectedTabIndex: Int): Boolean {
        // This compares with defaultTabIndex, which need not equal the fixed home index 0.
        return selectedTabIndex == defaultTabIndex
    }

    fun reloadCurrentTab(navigator: Any?) {
        (navigator as? FragmentNavigator)?.clearFragments()
    }

    fun notifyNavigationUp(navigator: Any?) {
        (navigator as? FragmentNavigator)?.navigateUp()
    }

    fun hideLoading(navigator: Any?) {
        (navigator as? FragmentNavigator)?.hideLoading()
    }

    fun showLoading(navigator: Any?) {
        (navigator as? FragmentNavigator)?.showLoading()
    }

    fun setTabEnabled(navigator: Any?, index: Int, enabled: Boolean) {
        (navigator as? FragmentNavigator)?.setTabEnabled(index, enabled)
    }

    fun setBadgeCount(navigator: Any?, count: Int?) {
        (navigator as? FragmentNavigator)?.showInboxHome(count)
    }

    fun popBackStack(navigator: Any?) {
        (navigator as? FragmentNavigator)?.popBackStack()
    }

    fun updateTabState(navigator: Any?, index: Int, enabled: Boolean) {
        (navigator as? FragmentNavigator)?.setTabVisible(index, enabled)
    }

    fun setCurrentTab(navigator: Any?, index: Int) {
        (navigator as? FragmentNavigator)?.getFragment(index)
    }

    fun loadUrlInTab(navigator: Any?, url: URL, index: Int) {
        (navigator as? FragmentNavigator)?.createVendorFragment(null, null, null, url.toString(), index)
    }

    // Feature flags
    fun isNewNavigationEnabled(): Boolean =
        flagSystemManager.isNewNavigationEnabled()

    fun isNativeVendorsEnabled(): Boolean =
        flagSystemManager.isNativeVendorsEnabled()

    fun isNativeHomeEnabled(): Boolean =
        flagSystemManager.isNativeHomeEnabled()

    fun isNativeChecklistEnabled(): Boolean =
        flagSystemManager.isNativeChecklistEnabled()

    fun isNativeBudgetEnabled(): Boolean =
        flagSystemManager.isNativeBudgetEnabled()

    fun isNativeGuestlistEnabled(): Boolean =
        flagSystemManager.isNativeGuestlistEnabled()

    // URL validation extensions
    fun URL?.isContactRunUrl(): Boolean {
        // A null URL gives false.
        return this?.path == "/emp-ContactarRun.php"
    }

    // Tab index management
    fun List<MainTab>.findMainTabIndex(): Int? {
        // Index of the first ContentTab in the list, or null when there is none.
        val index = indexOfFirst { it is ContentTab }
        return if (index == -1) null else index
    }

    // Navigation reset
    fun resetNavigation() {
        plannerDeepNavigation.clearAllStacks()
    }

    private fun isHomeTabIndex(index: Int): Boolean =
        index == homeTabIndex

    fun isTabVisible(index: Int): Boolean

    fun MainScreenView.navigateToTab(tab: Int) {
        // Past this guard the target is never the home tab, so the tab layout always jumps to the
        // home tab and the current screen is always pushed onto the stack.
        if (isHomeTabIndex(tab)) return
        tabLayout.selectTab(tabLayout.getTabAt(homeTabIndex))
        plannerDeepNavigation.changeTab(homeTabIndex, addCurrentScreenToStack = !isHomeTabIndex(tab))
    }

    fun MainScreenView.navigateToHomeTab(tab: Int) {
        // Only a hidden tab falls back to the default tab; a visible tab leaves the selection as
        // it is.
        if (isTabVisible(tab)) return
        tabLayout.selectTab(tabLayout.getTabAt(defaultTabIndex))
        plannerDeepNavigation.openTab(defaultTabIndex)
    }

    fun MainScreenView.switchTab(
        currentTabIndex: Int,
        newTabIndex: Int,
    ) {
        // Selecting the tab already shown does nothing. The view model is updated before the tab
        // layout and the deep navigation controller are moved.
        if (currentTabIndex != newTabIndex) {
            mainViewModel.selectedTab = newTabIndex
            mainViewModel.isNavigating = true
            tabLayout.selectTab(tabLayout.getTabAt(newTabIndex))
            plannerDeepNavigation.changeTab(newTabIndex, true)
        }
    }

    fun createWebViewFragment(
        navigator: Any?,
        url: URL,
        index: Int,
        animate: Boolean,
        replace: Boolean,
        forceReload: Boolean
    ) {
        (navigator as? FragmentNavigator)?.createWebViewFragment(
            url.toString(),
            index,
            animate,
            replace,
            forceReload
        )
    }

    fun getNavigationInterface(): NavigationEntry? {
        return plannerDeepNavigation.currentScreen
    }

    fun isLogoutUrl(url: URL?): Boolean {
        // Matches "logout" anywhere in the URL, including the host and query; a null URL gives
        // false.
        return url?.toString()?.contains("logout") == true
    }

    companion object {
        /**
         * `or` does not short-circuit, so the matcher runs on the full URL even when the path
         * already matched.
         */
        fun URL.isInboxConversationUrl(context: Context, ureqUtils: UreqUtils) =
            path.matchesPattern(context.getString(R.string.pattern_inbox_conversation)) or
                    ureqUtils.matches(this.toString())

        fun URL.isInboxHomeUrl(context: Context): Boolean {
            // Paths matching the inbox home pattern also need "folder=" once a query is present;
            // on the vendor messages pattern "folder=" is required and a missing query gives
            // false.
            return if (path.matchesPattern(context.getString(R.string.pattern_inbox_home))) {
                // A missing or empty query still counts as the inbox home
                query?.takeIf { it.isNotEmpty() }?.contains("folder=") ?: true
            } else if (path.matchesPattern(context.getString(R.string.pattern_inbox_home_vendor_messages))) {
                query?.contains("folder=") ?: false
            } else {
                false
            }
        }
    }
}
