/*
 * Declares what a web-view screen offers its owner and its page. This covers navigation and
 * loading, the bars around the web view, the JavaScript bridge, and the connection-error view it
 * inherits. Implementations hold mutable state that these calls share, such as currentUrl,
 * position and screenModel, so one method can change what another later reads.
 */
package net.wellavik.launcher.presentation.screens.webview.viewmodel

import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import net.wellavik.launcher.helpers.AppBarVisibility
import net.wellavik.launcher.presentation.screens.providers.FragmentNavigator
import net.wellavik.launcher.presentation.screens.webview.WebScreenView
import net.wellavik.launcher.presentation.screens.main.MainScreenView
import net.wellavik.launcher.presentation.screens.webview.javascriptinterfacemanager.JavascriptInterfaceManager
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView2
import net.wellavik.core.core_domain_user.providers.UrlRules
import net.wellavik.planner.ui.views.webview.NestedScrollWebView

interface WebViewContract : ConnectionErrorView2 {
    fun reloadPage()
    fun canGoBack(): Boolean

    /**
     * Both canGoBack and goBack return a Boolean, so a caller can check first or simply try to go
     * back and read the result.
     */
    fun goBack(): Boolean

    var currentUrl: String?

    fun loadUrl(url: String?)

    fun isNavBarVisible(): Boolean

    fun hideNavBar()

    fun hideLoading()

    fun hideProgressBar()
    fun showLoading()

    fun showEmptyState()

    fun refreshPage()

    fun setErrorMessage(message: String?)

    /**
     * The screen model may be null here and in screenModel, so implementations must inflate
     * without one.
     */
    fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?, screen: MainScreenView?)

    /**
     * position can be set by callers, and resetPosition can set it back.
     */
    var position: Int

    var screenModel: MainScreenView?

    val javascriptInterfaceManager: JavascriptInterfaceManager

    /**
     * The implementation supplies the Chrome and view clients for its web view through these
     * getters.
     */
    fun getWebChromeClient(): WebChromeClient

    fun getWebViewClient(): WebViewClient

    fun resetPosition()

    fun hideKeyboard()

    fun destroyWebView()

    fun getTitle(): String

    // The tab, its start page and how it was opened
    val urlHome: String
    val topOffset: Int
    val zoomScale: Float
    val isRootPage: Boolean
    val hasBackHistory: Boolean
    /**
     * fragment is nullable, so callers have to handle a screen that has no navigator.
     */
    val fragment: FragmentNavigator?
    val webViewHolder: WebScreenView
    val barsManager: AppBarVisibility
    /** 0 while a page loads, 1 once it finished. */
    val loadingState: Int
    val needsReload: Boolean

    // The page's state and history
    fun isSameOriginAsCurrent(): Boolean
    /**
     * Unlike isSameOriginAsCurrent, this check takes an explicit screen model and web view, and
     * either may be null.
     */
    fun isSameOriginAwareOf(viewModel: MainScreenView?, webView: NestedScrollWebView?): Boolean
    fun isLoginHistoryPage(): Boolean
    fun isErrorShown(): Boolean
    fun isBackNavigation(): Boolean
    fun isPayment(): Boolean
    fun getPaymentProducts(): List<UrlRules.PaymentProduct>
    fun loadCurrentUrl()
    fun reloadFailedUrl()
    fun updateTitle(title: String?)
    fun handleUrl(url: String): Boolean
    fun getScrollRange(): Int
    fun scrollToTop()

    // What the page asks for through the bridge
    fun executeJavascript(script: String)
    fun setupJavascriptInterface()
    fun setNavBarAction(data: String)
    fun clearNavBarActions()
    /**
     * Visibility and lock arrive as strings, as sent through the bridge, not as typed values.
     */
    fun setBarsVisibility(visibility: String, lock: String)
    fun updateVendorFixedBar(value: Int)

    // The bars
    fun resetBars()
    fun setNavBarVisible(visible: Boolean)
    fun updateBarsForCurrentUrl()
    fun setBarsScroll(value: Int)
    /**
     * Translation and offsets are floats, while setBarsScroll and setAppBarOffset take whole
     * pixels as Int.
     */
    fun setBarsTranslation(offset: Float)
    fun updateBarsOffset(offset: Float)

    // What the screen tells the view model
    fun setScrollState()
    fun runJsAction(script: String)
    fun setAppBarOffset(verticalOffset: Int)
    fun refreshContent()
    fun setSharedEvents()
}
