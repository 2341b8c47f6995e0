/*
 * Builds the ordered list of bottom tab bar entries from feature flags, a navigation toggle and
 * string resources. getMainTabs reads the toggle once and adds Home and Vendors. It then adds an
 * optional Planner tab, one of two pairs of trailing tabs, and a Menu tab when the planner flag is
 * off. Finally it records whether a planner tab is present. Each tab's destinationId equals the
 * index it is inserted at, and each click callback reads the current user state when it runs
 * rather than when the tab is built.
 */
package net.wellavik.launcher.domain.usecases

import android.content.Context
import java.util.regex.Pattern
import kotlinx.coroutines.runBlocking
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.core_navigation.navigation_structure.managers.NavigationFeatureToggle
import net.wellavik.launcher.data.entities.maintab.ActionTab
import net.wellavik.launcher.data.entities.maintab.ContentTab
import net.wellavik.launcher.data.entities.maintab.MainTab
import net.wellavik.launcher.data.entities.maintab.MainTabMenu
import net.wellavik.launcher.data.entities.maintab.PresetTab
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.launcher.presentation.screens.main.userstate.UserStateManager
import net.wellavik.libraries.constants.NavigationTracking
import net.mariages.launcher.R

/**
 * Generates a tab bar of the main destinations in the app
 */
class GetMainTabs(
    private val appContext: Context,
    private val endpointsConfig: EnvironmentProvider,
    private val flagSystemManager: FeatureFlags,
    private val userStateManager: UserStateManager,
    private val bottomNavBarManager: NavigationFeatureToggle
){
    /**
     * Reflects only the most recent getMainTabs call and stays false before the first one; it is
     * not recomputed when flags change later.
     */
    var hasPlannerTab = false
        private set
    /**
     * Treats any ContentTab as the planner; in getMainTabs the Planner tab is the only ContentTab
     * built, so this is true exactly when that tab was added.
     */
    fun containsPlannerTab(tabs: List<MainTab>) = tabs.any { it is ContentTab }
    /**
     * Rebuilds every tab, compiled pattern and resolved URL on each call, so flag changes take
     * effect the next time it runs.
     */
    fun getMainTabs(): List<MainTab> {
        // runBlocking blocks the calling thread until the suspend toggle check returns, keeping
        // this method synchronous. The single result is reused for both the home match pattern and
        // the website branch below.
        val isWebsiteNavTabEnabled = runBlocking { checkWebsiteNavTabEnabled() }
        val mainTabs = mutableListOf<MainTab>()

        // TAB - HOME
        val matchPattern = if (!isWebsiteNavTabEnabled) R.string.pattern_tab_home else R.string.pattern_tab_home_without_website
        // Home is a PresetTab when the home preset flag is on, otherwise an ActionTab. takeIf
        // builds the PresetTab first and drops it when the flag is off, and Vendors follows the
        // same scheme. Only the PresetTab uses the toggle-dependent match pattern, while the
        // ActionTab always compiles pattern_tab_home. Index 0 on an empty list is an append.
        mainTabs.add(
            0,
            PresetTab(
                destinationId = 0,
                titleRes = R.string.page_title_home,
                iconRes = R.drawable.prism_ic_tab_home,
                kind = PresetTab.PresetTabKind.HOME,
                paramsHome = 0,
                clickTrack = { NavigationTracking.trackMyWeddingClick(userStateManager.currentUserState()) },
                matchPattern = Pattern.compile(appContext.getString(matchPattern)),
                openPattern = Pattern.compile(appContext.getString(R.string.pattern_home_tab_home)),
                url = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_home))
            ).takeIf { flagSystemManager.isHomePresetTabEnabled() }
                ?: ActionTab(
                    destinationId = 0,
                    titleRes = R.string.page_title_home,
                    iconRes = R.drawable.prism_ic_tab_home,
                    paramsHome = 0,
                    clickTrack = { NavigationTracking.trackMyWeddingClick(userStateManager.currentUserState()) },
                    matchPattern = Pattern.compile(appContext.getString(R.string.pattern_tab_home)),
                    openPattern = Pattern.compile(appContext.getString(R.string.pattern_home_tab_home)),
                    url = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_home))
                )
        )

        // TAB - VENDORS
        mainTabs.add(
            1,
            PresetTab(
                destinationId = 1,
                titleRes = R.string.page_title_vendors,
                iconRes = R.drawable.prism_ic_tab_search,
                kind = PresetTab.PresetTabKind.VENDORS,
                paramsHome = 1,
                clickTrack = { NavigationTracking.trackVendorsClick(userStateManager.currentUserState()) },
                matchPattern = Pattern.compile(appContext.getString(R.string.pattern_tab_vendors)),
                openPattern = Pattern.compile(appContext.getString(R.string.pattern_home_tab_vendors)),
                url = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_vendors))
            ).takeIf { flagSystemManager.isVendorsPresetTabEnabled() }
                ?: ActionTab(
                    destinationId = 1,
                    titleRes = R.string.page_title_vendors,
                    iconRes = R.drawable.prism_ic_tab_search,
                    paramsHome = 1,
                    clickTrack = { NavigationTracking.trackVendorsClick(userStateManager.currentUserState()) },
                    matchPattern = Pattern.compile(appContext.getString(R.string.pattern_tab_vendors)),
                    openPattern = Pattern.compile(appContext.getString(R.string.pattern_home_tab_vendors)),
                    url = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_vendors))
                )
        )

        // TAB - PLANNER
        if (flagSystemManager.isPlannerTabEnabled()) mainTabs.add(
            2,
            ContentTab(
                destinationId = 2,
                titleRes = R.string.page_title_planning,
                iconRes = R.drawable.prism_ic_tab_planner,
                clickTrack = { NavigationTracking.trackPlanningClick(userStateManager.currentUserState()) }
            )
        )

        // TABS - WEBSITE + INSPIRATION, or INSPIRATION + COMMUNITY
        var currentSize = mainTabs.size
        // Both the website feature flag and the navigation toggle must be on for the Website and
        // Inspiration pair; otherwise Inspiration and Community are added. Either way the list
        // grows by exactly two tabs here.
        if (flagSystemManager.isWebsiteTabEnabled() && isWebsiteNavTabEnabled) {
            // currentSize is the index after Home, Vendors and the optional Planner, so it is 2 or
            // 3, and it doubles as destinationId. paramsHome stays 2 regardless, so the two values
            // differ when Planner is present.
            mainTabs.add(
                currentSize,
                ActionTab(
                    destinationId = currentSize,
                    titleRes = R.string.tools_dialog_item_web,
                    iconRes = R.drawable.prism_ic_tab_website,
                    paramsHome = 2,
                    clickTrack = { NavigationTracking.trackMyWwsClick(userStateManager.currentUserState()) },
                    matchPattern = Pattern.compile(appContext.getString(R.string.pattern_tab_website)),
                    openPattern = Pattern.compile(appContext.getString(R.string.pattern_home_tab_website)),
                    url = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_website))
                )
            )
            // Refreshed after each insertion so the next tab's index and destinationId continue
            // from the new end of the list.
            currentSize = mainTabs.size

            // Inspiration gets paramsHome 3 in this branch but 2 in the else branch, because
            // Website holds 2 here.
            mainTabs.add(
                currentSize,
                ActionTab(
                    destinationId = currentSize,
                    titleRes = R.string.page_title_inspiration,
                    iconRes = R.drawable.prism_ic_tab_inspo_2,
                    paramsHome = 3,
                    clickTrack = { NavigationTracking.trackInspirationClick(userStateManager.currentUserState()) },
                    matchPattern = Pattern.compile(appContext.getString(R.string.pattern_tab_inspiration)),
                    openPattern = Pattern.compile(appContext.getString(R.string.pattern_home_tab_inspiration)),
                    url = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_inspiration))
                )
            )
        } else {
            // Inspiration comes first in this branch and takes paramsHome 2, the value Website has
            // when the website pair is shown.
            mainTabs.add(
                currentSize,
                ActionTab(
                    destinationId = currentSize,
                    titleRes = R.string.page_title_inspiration,
                    iconRes = R.drawable.prism_ic_tab_inspo_2,
                    paramsHome = 2,
                    clickTrack = { NavigationTracking.trackInspirationClick(userStateManager.currentUserState()) },
                    matchPattern = Pattern.compile(appContext.getString(R.string.pattern_tab_inspiration)),
                    openPattern = Pattern.compile(appContext.getString(R.string.pattern_home_tab_inspiration)),
                    url = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_inspiration))
                )
            )

            currentSize = mainTabs.size
            // Community takes paramsHome 3, the slot Inspiration has in the website branch.
            mainTabs.add(
                currentSize,
                ActionTab(
                    destinationId = currentSize,
                    titleRes = R.string.page_title_community,
                    iconRes = when {
                        // Either dresses flag changes only the icon; the title, tracking call,
                        // patterns and URL stay those of Community.
                        flagSystemManager.isDressesTabEnabled() || flagSystemManager.isDressesSectionEnabled() -> R.drawable.prism_ic_tab_dresses
                        else -> R.drawable.prism_ic_tab_forums
                    },
                    paramsHome = 3,
                    clickTrack = { NavigationTracking.trackCommunityClick(userStateManager.currentUserState()) },
                    matchPattern = Pattern.compile(appContext.getString(R.string.pattern_tab_community)),
                    openPattern = Pattern.compile(appContext.getString(R.string.pattern_home_tab_community)),
                    url = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_community))
                )
            )
        }

        // TAB - MENU
        if (!flagSystemManager.isPlannerTabEnabled()) {
            // Menu is added only when the planner flag is off, taking the place Planner would
            // have. Example: planner off and website pair off gives Home 0, Vendors 1, Inspiration
            // 2, Community 3, Menu 4. Planner on and website pair on gives Home 0, Vendors 1,
            // Planner 2, Website 3, Inspiration 4.
            currentSize = mainTabs.size
            mainTabs.add(
                currentSize,
                MainTabMenu(
                    destinationId = currentSize,
                    titleRes = R.string.page_title_menu,
                    iconRes = R.drawable.prism_ic_tab_more,
                    clickTrack = { NavigationTracking.trackMenuClick(userStateManager.currentUserState()) }
                )
            )
        }
        // Computed from the finished list, so it matches the tabs actually returned by this call.
        hasPlannerTab = containsPlannerTab(mainTabs)
        // Returns the freshly built mutable list typed as List, so each call yields a new list.
        return mainTabs
    }

    /**
     * Delegates to the navigation toggle; being suspend is why getMainTabs wraps it in
     * runBlocking.
     */
    private suspend fun checkWebsiteNavTabEnabled(): Boolean = bottomNavBarManager.isEnabled()
}
