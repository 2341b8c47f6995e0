/*
 * Routes URLs inside the launcher, either to native screens in the planner's tab stacks or to web
 * view fragments. handleDeepLink sorts a link by its path, using two regex patterns read from
 * string resources. handleNavigation only handles hosts in supportedDomain, then tries an ordered
 * chain of URL kinds, each guarded by user state, session cookies, connectivity, initial-view or
 * feature checks. The first branch that fits shows or hides the main view and opens a screen. Most
 * URL tests and screen openers are inherited from NavigationRouter, and tab state comes from the
 * DeepNavigationController.
 */
package net.wellavik.launcher.presentation.core.navigation

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import java.net.MalformedURLException
import java.net.URL
import java.util.regex.Pattern
import net.wellavik.core.core_domain_user.managers.SessionStorage
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.DeepNavigationController
import net.wellavik.launcher.data.entities.maintab.MainTab
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.launcher.presentation.core.navigation.NavigationRouter.Companion.isInboxConversationUrl
import net.wellavik.launcher.presentation.core.navigation.NavigationRouter.Companion.isInboxHomeUrl
import net.wellavik.launcher.presentation.core.WebViewHost
import net.wellavik.launcher.presentation.screens.main.MainScreenView
import net.wellavik.launcher.presentation.screens.main.userstate.UserStateManager
import net.wellavik.launcher.presentation.screens.providers.hub.ProvidersHubFragment
import net.wellavik.launcher.presentation.screens.providers.VendorsHostView
import net.wellavik.launcher.utils.ContextHelper2
import net.mariages.launcher.R

class DeepLinkRouter(
    override val appContext: Context,
    private val plannerDeepNavigationController: DeepNavigationController,
    override val flagSystemManager: FeatureFlags,
    val ureqUtils: ContextHelper2,
    val userStateManager: UserStateManager,
    val endpointsConfig: EnvironmentProvider,
    val cookiesManager: SessionStorage
) : NavigationHandler,
    NavigationRouter {

    val context: Context
        get() = appContext

    override val plannerDeepNavigation: DeepNavigationController
        get() = plannerDeepNavigationController

    /**
     * The patterns are compiled from resources on every call, and tabIndex is used only by the
     * categories branch.
     */
    override fun handleDeepLink(url: URL, tabIndex: Int, event: Any?, uid: Int) {
        val dashboardRoutePattern: Pattern =
            Pattern.compile(context.getString(R.string.deep_link_pattern_categories))
        val accountRoutePattern: Pattern = Pattern.compile(context.getString(R.string.deep_link_pattern_vendors))

        // matches() needs the whole path to fit the pattern, and URL.path leaves out the query
        // string.
        if (dashboardRoutePattern.matcher(url.path).matches()) {
            timber.log.Timber.tag("DEEP_LINK").d("native-categories")

            // The deep stack is cleared before the root screen is fetched, so the categories
            // screen shows at the root of the tab.
            plannerDeepNavigation.clearDeepNavigation()
            val screen = plannerDeepNavigation.getRootScreenOfTab(tabIndex)
            // If the root of that tab is not ProvidersHubFragment, the stack is still cleared but
            // nothing else is shown.
            if (screen is ProvidersHubFragment) {
                screen.showCategories()
            }
        } else if (accountRoutePattern.matcher(url.path).matches()) {
            timber.log.Timber.tag("DEEP_LINK").d("native-vendors")
            loadUrlInTab(event, url)
        } else {
            timber.log.Timber.tag("DEEP_LINK").d("web-vendor-detail")
            // Unmatched paths open in the default tab (0), not in tabIndex.
            createWebViewFragment(event, url, defaultTabIndex)
        }
    }

    /**
     * Uses NavigationRouter's implementation of a member that both supertypes declare.
     */
    override fun canNavigate(): Boolean = super<NavigationRouter>.canNavigate()

    /**
     * Returns the index of the first tab whose matches() accepts the URI; an empty list or no
     * match gives 0.
     */
    override fun findTabIndex(urlString: String, mainTabList: List<MainTab>): Int {
        try {
            val incomingUri = Uri.parse(urlString)
            for (mainTab in mainTabList) {
                if (mainTab.matches(incomingUri)) {
                    return mainTabList.indexOf(mainTab)
                }
            }
        } catch (ignored: MalformedURLException) {
        }
        // No tab matches the URL: fall back to the first tab
        return 0
    }

    /**
     * Returns true once a branch has handled the URL. Branch order decides ties: a URL that passes
     * several tests is handled by the first branch only.
     */
    override fun handleNavigation(
        mainView: MainScreenView,
        requestCode: Int,
        event: Any?,
        currentURL: URL?,
        nextURL: URL,
        supportedDomain: String,
        isInInitialView: Boolean,
        mainTabList: List<MainTab>
    ): Boolean {
        // Hosts other than supportedDomain and its subdomains are never routed here and return false.
        if (nextURL.host == supportedDomain || nextURL.host.endsWith(".$supportedDomain")) {
            // A vendor detail page opens in a web view only while the tab for requestCode is
            // hidden.
            if (isVendorDetailUrl(nextURL) && !isTabVisible(requestCode) && isUserVerified()) {
                hideMainView(mainView, requestCode)
                createWebViewFragment(event, nextURL, defaultTabIndex)
            } else if (isDashboardUrl(nextURL) && isUserVerified()) {
                hideMainView(mainView, requestCode)
                clearBackStack()
                (currentFragment as? WebViewHost)?.resetNavBar()
            } else if (isSearchUrl(nextURL) && !isExternalUrl(nextURL) && isUserVerified()) {
                hideMainView(mainView, requestCode)
                // When leaving a planner page while tab 1 is visible, the existing vendors screen
                // is refreshed instead of loading nextURL.
                if (currentURL != null && isPlannerUrl(currentURL) && plannerDeepNavigation.isTabVisible(1)) {
                    (plannerDeepNavigation.returnToVendorsFragment() as? VendorsHostView)?.refresh()
                } else {
                    loadUrlInTab(event, nextURL)
                }
            } else if (isMainTabUrl(nextURL) && isUserVerified()) {
                hideMainView(mainView, requestCode)
                createWebViewFragment(event, nextURL, defaultTabIndex)
            } else if (isProfileUrl(nextURL) && !isSupportedPath(currentURL) && hasActiveSession()) {
                val domainServer = endpointsConfig.webDomain
                // The user is marked signed in only outside the initial view, and only if a cookie
                // exists for webDomain.
                if (!isInInitialView && cookiesManager.hasCookie(domainServer)) {
                    userStateManager.setUserStatus("true", revokated = false)
                }
                handleVerificationMail(mainView, nextURL, isInInitialView)
                showMainView(mainView, requestCode)
                clearBackStack()
            } else if (isGuestUrl(nextURL) && isInInitialView && isOnline()) {
                showMainView(mainView, requestCode)
                when {
                    isSupportedPath(nextURL) -> createWebViewFragment(event, nextURL, defaultTabIndex)
                    isSavedVendorUrl(nextURL) -> openCategories(event)
                    !isLoggedIn() -> openLogin(event)
                    isNativeGuestlistEnabled() -> openGuestList(event)
                    else -> createWebViewFragment(event, nextURL, defaultTabIndex)
                }
            } else if (isTaskUrl(nextURL) && isInInitialView && isOnline()) {
                showMainView(mainView, requestCode)
                when {
                    isSupportedPath(nextURL) -> createWebViewFragment(event, nextURL, defaultTabIndex)
                    else -> {
                        // For "?idTarea=42", task 42 opens; a missing or non-numeric value falls
                        // back to a web view.
                        Uri.parse(nextURL.toString()).getQueryParameter("idTarea")?.toIntOrNull()?.let { idTask ->
                            openTask(event, idTask)
                        } ?: createWebViewFragment(event, nextURL, defaultTabIndex)
                    }
                }
            } else if (isNotificationUrl(nextURL) && isInInitialView && canNavigate()) {
                showMainView(mainView, requestCode)
                when {
                    isSupportedPath(nextURL) -> createWebViewFragment(event, nextURL, defaultTabIndex)
                    else -> openBudget(event)
                }
            } else if (isInvitationUrl(nextURL) && isInInitialView && canNavigate()) {
                showMainView(mainView, requestCode)
                openTaskList(event)
            } else if (nextURL.isInboxHomeUrl(context) && isInInitialView && isFeatureEnabled()) {
                showMainView(mainView, requestCode)
                // A missing or non-numeric folder passes null to openFolderById.
                val idFolder = Uri.parse(nextURL.toString()).getQueryParameter("folder")?.toIntOrNull()
                openFolderById(event, idFolder)
            } else if (nextURL.isInboxConversationUrl(context, ureqUtils) && isInInitialView && isFeatureEnabled()) {
                showMainView(mainView, requestCode)
                val uri = Uri.parse(nextURL.toString())
                // Without authsolic the method returns false, even though the main view has
                // already been shown.
                val authsolicInfo = uri.getQueryParameter("authsolic") ?: return false
                // "123x456" gives 123, and a value with no "x" is parsed whole; non-digits make
                // toInt throw NumberFormatException.
                val authsolic = authsolicInfo.substringBefore("x").toInt()
                openFolder(event, authsolic)
            } else if (isHomeUrl(nextURL) && isInInitialView && isLoggedIn()) {
                openProfile(event)
            } else {
                return false
            }
            return true
        }
        return false
    }

    override fun isFeatureEnabled(): Boolean = super<NavigationRouter>.isFeatureEnabled()

    /** The home tab. */
    override val defaultTabIndex: Int = 0

    /**
     * Tab visibility is read from the planner navigation controller.
     */
    override fun isTabVisible(index: Int): Boolean = plannerDeepNavigation.isTabVisible(index)

    override fun createWebViewFragmentInNativePart(navigator: Any?, url: URL, tabIndex: Int, animate: Boolean, replace: Boolean, forceReload: Boolean) =
        createWebViewFragment(navigator, url, tabIndex, animate, replace, forceReload)

    override fun showVendorsByCategoryFragment(navigator: Any?, url: URL, tabIndex: Int) = loadUrlInTab(navigator, url, tabIndex)

    /** A user is verified once the site has told the main screen that they are signed in. */
    private fun isUserVerified() = userStateManager.currentUserState()

    /**
     * Reads the same state as isUserVerified.
     */
    private fun isLoggedIn() = userStateManager.currentUserState()

    /** The site's session cookies are there. */
    private fun hasActiveSession() = cookiesManager.getAuthStatus(endpointsConfig.webBaseUrl).isLoggedFromCookies

    /**
     * Gives false when the connectivity service or the active network is unavailable.
     */
    @Suppress("DEPRECATION")
    private fun isOnline() =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo?.isConnected == true

    private fun handleVerificationMail(mainView: MainScreenView, nextURL: URL, isInInitialView: Boolean) {
        // runCatching drops any exception from parsing the URL or hiding the banner, so navigation
        // continues.
        runCatching {
            if (isInInitialView && Uri.parse(nextURL.toString()).getQueryParameter("utm_campaign") == "new_user_verification_mail") {
                mainView.hideBanner()
            }
        }
    }

}
