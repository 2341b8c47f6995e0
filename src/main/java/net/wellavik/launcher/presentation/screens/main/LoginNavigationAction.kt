/*
 * Handles a login request from the more menu, which it closes first. A logged-out session is sent
 * back to the first tab, with the more menu cleared and a LoginRedirectHandler installed as the
 * activity's loginHandler. In every other case a login URL is built and routed through
 * mainViewModel.handleNewUrl with source MORE_MENU.
 */
package net.wellavik.launcher.presentation.screens.main

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import java.net.URLEncoder
import net.wellavik.launcher.presentation.screens.main.model.UrlSource
import net.wellavik.launcher.presentation.screens.webview.WebViewFragment

class LoginNavigationAction(private val activity: MainActivity) : Lambda<Unit>(0), Function0<Unit> {

    override operator fun invoke() {
        navigateToLogin()
    }

    @Suppress("unused")
    fun navigateToLogin() {
        activity.closeMoreMenu()
        if (activity.userSession.isLoggedOut) {
            // The tab layout is switched only when it is not already at index 0, while
            // activity.tabs is reset to 0 either way.
            if (activity.mainViewModel.selectedTabIndex != 0) {
                activity.tabLayout.selectTab(activity.tabLayout.getTabAt(0))
            }
            activity.tabs.selectTab(0)
            activity.mainViewModel.moreMenuController.clear()
            activity.loginHandler = LoginRedirectHandler(activity)
        } else {
            val loginUrl = "${activity.urlsProvider.baseUrl}/com-SimpleLogin.php"
            // A session that is not logged in gets the bare login URL. When logged in, the current
            // WebViewFragment's URL is appended URL-encoded as the r parameter, so a current URL
            // of /a b gives ?r=%2Fa+b. With no such fragment or URL, the bare login URL is used.
            val url = if (activity.userSession.isLoggedIn) {
                null
            } else {
                loginUrl
            } ?: activity.tabs.navigationEntry.run {
                this as? WebViewFragment
            }?.currentUrl?.let { "${loginUrl}?r=${URLEncoder.encode(it, "UTF-8")}" } ?: loginUrl
            // Flags carry the selected tab index only for a logged-in session, otherwise 0.
            activity.mainViewModel.handleNewUrl(
                url = url,
                flags = activity.tabs.selectedIndex().takeIf { activity.userSession.isLoggedIn } ?: 0,
                source = UrlSource.MORE_MENU
            )
        }
    }
}
