package net.wellavik.launcher.presentation.screens.webview

import com.google.android.material.appbar.AppBarLayout
import net.wellavik.launcher.presentation.core.WebPageHost
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.Action
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.NavBarIcon
import net.wellavik.planner.ui.views.webview.NestedScrollWebView

/**
 * Contract for a screen that shows one web page. getWebView may return null, so callers must check
 * it before use.
 */
interface WebScreenView {
    val appBarLayout: AppBarLayout?
    fun getWebView(): NestedScrollWebView?
    fun goBack(): Boolean
    fun loadUrl(url: String)
    fun reloadPage()
    fun refreshPage()
    fun updateToolbar(
        isBackButtonVisible: Boolean,
        isHomeIconVisible: Boolean,
        isCloseIconVisible: Boolean,
        overlayMessage: String,
    )

    fun setToolbarVisible(visible: Boolean)
    fun showProgress()
    fun hideProgress()
    fun setProgress(progress: Int)
    fun showError()
    fun hideError()
    fun canGoBack(): Boolean
    fun isLoading(): Boolean

    val webFragment: WebPageHost

    // What the view model drives while a page loads
    fun setupWebView()
    fun setupViews()
    fun onLoadStarted()
    fun onPageLoaded()
    fun updateProgress(progress: Int)
    fun setTitle(title: String)

    /** True while this screen is the one shown. */
    fun isScreenVisible(): Boolean

    /** False while the screen is gone, when no error view can be shown. */
    fun canShowError(): Boolean

    /** Shows the page's toolbar button ([navBarIcon] doing [navBarAction]) with its badge count. */
    fun setNavBarItem(navBarIcon: NavBarIcon, navBarAction: Action, unreadNotifications: Int)
}
