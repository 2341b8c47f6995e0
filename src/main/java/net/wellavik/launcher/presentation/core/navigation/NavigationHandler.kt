package net.wellavik.launcher.presentation.core.navigation

import java.net.URL
import net.wellavik.launcher.data.entities.maintab.MainTab
import net.wellavik.launcher.presentation.screens.main.MainScreenView

interface NavigationHandler {
    /**
     * Returns true when the link was taken over natively; false leaves the navigation to the
     * caller.
     */
    fun handleNavigation(
        mainView: MainScreenView,
        requestCode: Int,
        event: Any?,
        currentURL: URL?,
        nextURL: URL,
        supportedDomain: String,
        isInInitialView: Boolean,
        mainTabList: List<MainTab>
    ): Boolean
    fun isFeatureEnabled(): Boolean
    fun canNavigate(): Boolean
    /**
     * Routes a deep link either to a native screen of the [tabIndex] stack or to a web view.
     */
    fun handleDeepLink(url: URL, tabIndex: Int, event: Any?, uid: Int)
    /**
     * Gives the index into mainTabList of the tab that owns the URL.
     */
    fun findTabIndex(urlString: String, mainTabList: List<MainTab>): Int
}
