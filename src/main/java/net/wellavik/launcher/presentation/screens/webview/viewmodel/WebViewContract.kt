package net.wellavik.launcher.presentation.screens.webview.viewmodel

import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import net.wellavik.launcher.helpers.AppBarVisibility
import net.wellavik.launcher.presentation.screens.main.MainScreenView
import net.wellavik.launcher.presentation.screens.webview.javascriptinterfacemanager.JavascriptInterfaceManager
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView2
import net.wellavik.planner.ui.views.webview.NestedScrollWebView

/**
 * Contract between a web view screen and its host, covering page loading, navigation, progress,
 * loading and error states, and the title. It also carries the connection-error view methods from
 * ConnectionErrorView2.
 */
interface WebViewContract : ConnectionErrorView2 {
    fun reloadPage()
    fun canGoBack(): Boolean

    fun goBack(): Boolean

    fun handleNavigation(screen: MainScreenView, webView: NestedScrollWebView): Boolean

    val currentUrl: String

    fun loadUrl(url: String)

    var isNavBarVisible: Boolean

    fun setProgress(progress: Float)

    fun showError()

    fun hideNavBar()

    fun hideLoading()

    fun hideProgressBar()
    fun showLoading()

    fun showLoadingDialog()

    fun showEmptyState()

    fun refreshPage()

    fun setErrorMessage(message: String)

    fun setSubtitle(subtitle: String)

    /**
     * Builds this screen's view for the given screen model inside container.
     */
    fun inflateLayout(inflater: LayoutInflater, container: ViewGroup, screen: MainScreenView)

    var position: Int

    var isRefreshing: Boolean

    fun setScreenModel(screen: MainScreenView)
    fun getScreenModel(): MainScreenView

    fun getJavascriptInterfaceManager(): JavascriptInterfaceManager

    fun getWebChromeClient(): WebChromeClient

    fun getWebViewClient(): WebViewClient

    fun addHeader(name: String, value: String)

    fun resetPosition()

    fun hideKeyboard()

    fun clearCache()

    fun isFirstLoad(): Boolean

    fun clearState()

    fun destroyWebView()

    val isOffline: Boolean

    fun getAnalyticsTracker(): AppBarVisibility

    val isWebViewReady: Boolean

    fun setTitle(value: String)
    fun getTitle(): String

    fun openExternalUrl(url: String)
}
