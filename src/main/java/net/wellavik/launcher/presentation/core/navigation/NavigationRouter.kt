/*
 * Classifies site URLs and forwards navigation actions for the launcher's main screen, as default
 * methods on an interface. Each URL check resolves a string-resource pattern through appContext
 * and matches it against the URL's path, query or fragment. Single checks are grouped into page
 * kinds such as planner, search or supported pages. Navigator actions take an untyped navigator
 * and act only when it is a FragmentNavigator. Tab switches on MainScreenView select the tab in
 * tabLayout first, then call plannerDeepNavigation.changeTab. Implementers supply the context, the
 * controller, the flags, defaultTabIndex, isTabVisible and the two abstract fragment builders.
 */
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
import net.wellavik.launcher.utils.ContextHelper2 as UreqUtils
import net.wellavik.libraries.base.extensions.matchesPath as matchesPattern
import net.wellavik.navigation_structure.interfaces.NavigationEntry
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.GuestListFragment
import net.mariages.launcher.R

/**
 * Routing helpers for URLs, tabs and fragment navigation.
 */
interface NavigationRouter {
    /**
     * Every URL check reads its pattern from this context on each call; nothing is cached.
     */
    val appContext: Context
    val plannerDeepNavigation: DeepNavigationController
    val flagSystemManager: FeatureFlags

    // Tab index the implementation considers its default one
    val defaultTabIndex: Int

    fun createWebViewFragmentInNativePart(navigator: Any?, url: URL, tabIndex: Int, animate: Boolean = true, replace: Boolean = false, forceReload: Boolean = false)

    /**
     * The default index is read from plannerDeepNavigation at call time, so it follows whichever
     * tab is current then.
     */
    fun showVendorsByCategoryFragment(navigator: Any?, url: URL, tabIndex: Int = plannerDeepNavigation.getCurrentTabIndex())

    // Fixed tab indexes
    private val homeTabIndex: Int get() = 0
    /**
     * Fixed index 1, used by loadUrlInTab's default and by openCategories.
     */
    private val alternateTabIndex: Int get() = 1

    // URL checking extensions
    fun URL.isHomeTabUrl() =
        path.matchesPattern(appContext.getString(R.string.pattern_home_tab_home))

    /**
     * Matches only when the URL has no query part, so a budget path followed by parameters is not
     * a budget URL.
     */
    fun URL.isBudgetUrl() =
        path.matchesPattern(appContext.getString(R.string.pattern_budget)) && query == null

    /**
     * Uses the infix or, which evaluates both sides, so both resources are always read. It matches
     * either the deep-link form or the site form of the path.
     */
    fun URL.isChecklistUrl() =
        path.matchesPattern(appContext.getString(R.string.deep_link_pattern_checklist)) or
                path.matchesPattern(appContext.getString(R.string.pattern_checklist))

    fun URL.isAddressCollectorListUrl() =
        path.matchesPattern(appContext.getString(R.string.deep_link_pattern_address_collector_list))

    /**
     * Exact string equality rather than a pattern match, so any extra character in the path fails.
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
     * Looks at the fragment after '#'. A URL without a fragment gives null, which compares unequal
     * to true and yields false.
     */
    fun URL.isChecklistAddTaskRef() =
        ref?.startsWith(appContext.getString(R.string.pattern_checklist_add_new_task)) == true

    fun URL.isGuestlistUrl() =
        path.matchesPattern(appContext.getString(R.string.deep_link_pattern_guestlist)) or
                path.matchesPattern(appContext.getString(R.string.pattern_guestlist))

    /**
     * Literal path compared case-sensitively.
     */
    fun URL.isEmpFormUrl() =
        path == "/emp-Form.php"

    /**
     * Substring test, so the pattern may sit anywhere in the path, which is looser than the
     * matchesPattern checks.
     */
    fun URL.isWebsiteUrl() =
        path.contains(appContext.getString(R.string.pattern_website))

    fun URL.isDeepLinkVendorsUrl() =
        path.matchesPattern(appContext.getString(R.string.deep_link_pattern_vendors))

    fun URL.isDeepLinkVendorUrl() =
        path.matchesPattern(appContext.getString(R.string.deep_link_pattern_vendor))

    /**
     * Substring test on the raw query, so any parameter whose text contains destCountry counts. A
     * null query gives false.
     */
    fun URL.hasDestCountryQuery(): Boolean =
        query?.contains("destCountry") == true

    /**
     * The safe cast makes this a silent no-op for null or any other navigator type; the forwarders
     * below share this behaviour.
     */
    fun selectTab(navigator: Any?, index: Int) {
        (navigator as? FragmentNavigator)?.selectTab(index)
    }

    /**
     * Considers only IntentTab entries and converts the URL through its string form into an
     * android Uri. The first tab whose matches accepts it wins, and null is returned when none
     * does.
     */
    fun URL.findMainTabIdForUrl(mainTabList: List<MainTab>): Int? {
        return mainTabList
            .filterIsInstance<IntentTab>()
            .find { intentTab ->
                intentTab.matches(Uri.parse(this.toString()))
            }?.tabId()
    }

    /**
     * Compares with the implementation's defaultTabIndex, not the fixed homeTabIndex of 0.
     */
    fun isHomeTabSelected(selectedTabIndex: Int): Boolean {
        return selectedTabIndex == defaultTabIndex
    }

    fun reloadCurrentTab(navigator: Any?) {
        (navigator as? FragmentNavigator)?.clearFragments()
    }

    fun notifyNavigationUp(navigator: Any?) {
        (navigator as? FragmentNavigator)?.navigateBack()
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

    /**
     * Despite the enabled name, the flag is forwarded to setTabVisible and controls visibility.
     */
    fun updateTabState(navigator: Any?, index: Int, enabled: Boolean) {
        (navigator as? FragmentNavigator)?.setTabVisible(index, enabled)
    }

    fun setCurrentTab(navigator: Any?, index: Int) {
        (navigator as? FragmentNavigator)?.selectTab(index)
    }

    /**
     * Passes the URL as a string with the first three arguments null. The target defaults to index
     * 1.
     */
    fun loadUrlInTab(navigator: Any?, url: URL, index: Int = alternateTabIndex) {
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
        // On a null receiver, this?.path is null, which never equals the literal, so the result is
        // false.
        return this?.path == "/emp-ContactarRun.php"
    }

    // Tab index management
    fun List<MainTab>.findMainTabIndex(): Int? {
        // indexOfFirst returns -1 when no ContentTab exists, and that case becomes null. For
        // example, tabs [IntentTab, ContentTab] give 1.
        val index = indexOfFirst { it is ContentTab }
        return if (index == -1) null else index
    }

    // Navigation reset
    fun resetNavigation() {
        plannerDeepNavigation.removeAllDeepFragments()
    }

    private fun isHomeTabIndex(index: Int): Boolean =
        index == homeTabIndex

    fun isTabVisible(index: Int): Boolean

    /**
     * Example: tab 0 returns at once; tab 3 moves the bar to tab 0 and calls changeTab(0, animated
     * = true).
     */
    fun MainScreenView.navigateToTab(tab: Int) {
        // Past this guard the target is never the home tab, so the tab layout always jumps to the
        // home tab and the tab change is always animated.
        if (isHomeTabIndex(tab)) return
        tabLayout.selectTab(tabLayout.getTabAt(homeTabIndex))
        plannerDeepNavigation.changeTab(homeTabIndex, animated = !isHomeTabIndex(tab))
    }

    fun MainScreenView.navigateToHomeTab(tab: Int) {
        // Falls back only when the requested tab is hidden. Then it shows defaultTabIndex using
        // changeTab's default arguments.
        if (isTabVisible(tab)) return
        tabLayout.selectTab(tabLayout.getTabAt(defaultTabIndex))
        plannerDeepNavigation.changeTab(defaultTabIndex)
    }

    fun MainScreenView.switchTab(
        currentTabIndex: Int,
        newTabIndex: Int,
    ) {
        // Equal indexes do nothing, so the view-model flags stay untouched. For example, switching
        // from 1 to 1 leaves isNavigating as it was.
        if (currentTabIndex != newTabIndex) {
            // The view model records the new tab and sets isNavigating before the UI changes.
            // Nothing here sets isNavigating back to false.
            getMainViewModel().selectedTab = newTabIndex
            getMainViewModel().isNavigating = true
            tabLayout.selectTab(tabLayout.getTabAt(newTabIndex))
            plannerDeepNavigation.changeTab(newTabIndex, true)
        }
    }

    fun createWebViewFragment(
        navigator: Any?,
        url: URL,
        index: Int,
        animate: Boolean = true,
        replace: Boolean = false,
        forceReload: Boolean = false
    ) {
        (navigator as? FragmentNavigator)?.createWebViewFragment(
            url.toString(),
            index,
            animate,
            replace,
            forceReload
        )
    }

    /**
     * Returns whatever screen the deep navigation controller reports, which may be null.
     */
    fun getNavigationInterface(): NavigationEntry? {
        return plannerDeepNavigation.getCurrentScreen()
    }

    fun isLogoutUrl(url: URL?): Boolean {
        // Substring test on the whole URL string, so host, path or query containing logout all
        // match. A null URL gives false.
        return url?.toString()?.contains("logout") == true
    }

    /** Whether a link may open a native screen: only with the deep navigation on. */
    fun canNavigate(): Boolean = isNewNavigationEnabled()

    /** Whether links to the inbox open the native inbox. */
    fun isFeatureEnabled(): Boolean = flagSystemManager.isNativeInboxConversationEnabled()

    // The kinds of site page the link router tells apart, over the path checks above
    fun isVendorDetailUrl(url: URL) = url.isDeepLinkVendorUrl()

    fun isDashboardUrl(url: URL) = url.isHomeTabUrl()

    /**
     * True for either the vendors deep-link path or the categories path.
     */
    fun isSearchUrl(url: URL) = url.isDeepLinkVendorsUrl() || url.isCategoriesUrl()

    /** Searches for a wedding abroad stay on the site. */
    fun isExternalUrl(url: URL) = url.hasDestCountryQuery()

    /**
     * Any of checklist, budget or guest list. The budget part still requires an absent query.
     */
    fun isPlannerUrl(url: URL) = url.isChecklistUrl() || url.isBudgetUrl() || url.isGuestlistUrl()

    fun isMainTabUrl(url: URL) = url.isWebsiteUrl()

    fun isProfileUrl(url: URL) = url.isMyAccountUrl()

    /** Pages that stay on the site even where a native screen exists: its forms. */
    fun isSupportedPath(url: URL?) =
        url != null && (url.isChecklistAddTaskRef() || url.isEmpFormUrl() || url.isContactRunUrl())

    fun isGuestUrl(url: URL) = url.isGuestlistUrl()

    fun isSavedVendorUrl(url: URL) = url.isVendorsManagerUrl()

    fun isTaskUrl(url: URL) = url.isChecklistTaskUrl() || url.isChecklistUrl()

    fun isNotificationUrl(url: URL) = url.isBudgetUrl()

    fun isInvitationUrl(url: URL) = url.isAddressCollectorListUrl()

    /** The site's front page. */
    fun isHomeUrl(url: URL) = url.path.isEmpty() || url.path == "/"

    /** The main screen leaves the web tab [tab] for the home tab, see [navigateToTab]. */
    fun hideMainView(mainView: MainScreenView, tab: Int) = mainView.navigateToTab(tab)

    /** The main screen shows the default tab when [tab] is hidden, see [navigateToHomeTab]. */
    fun showMainView(mainView: MainScreenView, tab: Int) = mainView.navigateToHomeTab(tab)

    /** Removes every screen above the root of the current tab. */
    fun clearBackStack() = plannerDeepNavigation.resetState()

    /**
     * Recomputed on every read through getNavigationInterface, never stored.
     */
    val currentFragment: NavigationEntry? get() = getNavigationInterface()

    // Native destinations, opened through the main screen's navigator
    fun openCategories(navigator: Any?) = selectTab(navigator, alternateTabIndex)

    /** The home tab asks a signed-out user to sign in. */
    fun openLogin(navigator: Any?) = selectTab(navigator, homeTabIndex)

    /** The planner tab holds the checklist, its tasks and the budget. */
    fun openTask(navigator: Any?, idTask: Int) = selectTab(navigator, plannerTabIndex)

    fun openBudget(navigator: Any?) = selectTab(navigator, plannerTabIndex)

    fun openTaskList(navigator: Any?) = selectTab(navigator, plannerTabIndex)

    /** The native guest list, on top of the current tab. */
    fun openGuestList(navigator: Any?) = plannerDeepNavigation.addDeepScreen(
        GuestListFragment(), plannerDeepNavigation.getCurrentTabIndex(), GuestListFragment::class.java.name, true
    )

    /**
     * A null idFolder is passed through to showInboxHome unchanged.
     */
    fun openFolderById(navigator: Any?, idFolder: Int?) {
        (navigator as? FragmentNavigator)?.showInboxHome(idFolder)
    }

    fun openFolder(navigator: Any?, idConversation: Int) {
        (navigator as? FragmentNavigator)?.showInbox(idConversation)
    }

    fun openProfile(navigator: Any?) {
        (navigator as? FragmentNavigator)?.showHome()
    }

    // The planner tab is third in the bar (GetMainTabs)
    private val plannerTabIndex: Int get() = 2

    /**
     * Functions here have no interface instance, so callers must pass the Context, and the URL
     * helper for the conversation check, themselves.
     */
    companion object {
        /**
         * Uses the infix or, so both sides always run. It is true when the path matches the
         * conversation pattern or when ureqUtils accepts the full URL string.
         */
        fun URL.isInboxConversationUrl(context: Context, ureqUtils: UreqUtils) =
            path.matchesPattern(context.getString(R.string.pattern_inbox_conversation)) or
                    ureqUtils.isUreqUrl(this.toString())

        fun URL.isInboxHomeUrl(context: Context): Boolean {
            // On the inbox-home path: no query or an empty query gives true, "folder=3" gives
            // true, and "page=2" gives false.
            return if (path.matchesPattern(context.getString(R.string.pattern_inbox_home))) {
                // A missing or empty query still counts as the inbox home
                query?.takeIf { it.isNotEmpty() }?.contains("folder=") ?: true
            } else if (path.matchesPattern(context.getString(R.string.pattern_inbox_home_vendor_messages))) {
                // The vendor-messages path needs folder= in the query. A null query gives false,
                // unlike the home branch.
                query?.contains("folder=") ?: false
            } else {
                false
            }
        }
    }
}
