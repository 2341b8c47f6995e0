/*
 * Runs one tab's web page. It builds the WebViewClient and WebChromeClient the page uses, and it
 * decides whether each navigation stays in the view or goes to another activity, a custom tab or
 * an external app. It also keeps the app bars, title, error state and login cookies in step with
 * every load. onPageStarted resets the per-load fields and onPageFinished marks the page ready,
 * then for pages in the web domain schedules a half-second task that tracks the view and settles
 * error or refresh state on the UI thread. inflateLayout must run first because it creates
 * barsManager, and hideNavBar must run before scroll and bar translation do anything.
 */
package net.wellavik.launcher.presentation.screens.webview.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson

import java.net.MalformedURLException
import java.net.URL
import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import net.wellavik.core.core_domain_tracking.deeplink.DeepLinkTracker
import net.wellavik.core.core_domain_user.managers.Cookies
import net.wellavik.core.core_domain_user.managers.SessionStorage
import net.wellavik.core.core_domain_user.providers.BarRulesProvider
import net.wellavik.core.core_domain_user.providers.UrlRules
import net.wellavik.core.core_domain_user.providers.UrlsProvider
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.core.framework.extensions.loadUrl
import net.wellavik.core.framework.extensions.loadUrlWithReferer
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.core.framework.webview.WebViewSettings
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.DeepNavigationController
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.launcher.experiments.WebsiteTabExperiment
import net.wellavik.launcher.extensions.containsMailboxShowMessage
import net.wellavik.launcher.helpers.AppBarVisibility
import net.wellavik.launcher.presentation.core.Screen
import net.wellavik.launcher.presentation.core.WebPageHost
import net.wellavik.launcher.presentation.screens.main.MainScreenView
import net.wellavik.launcher.presentation.screens.providers.FragmentNavigator
import net.wellavik.launcher.presentation.screens.webview.GeoLocationManager
import net.wellavik.launcher.presentation.screens.webview.WebScreenView
import net.wellavik.launcher.presentation.screens.webview.WebViewTabHost
import net.wellavik.launcher.presentation.screens.webview.javascriptinterfacemanager.JavascriptInterfaceManager
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.NavBarActionHandler
import net.wellavik.launcher.utils.ContextHelper2
import net.wellavik.launcher.utils.LauncherConfig
import net.wellavik.launcher.utils.RootViewProvider
import net.wellavik.launcher.utils.WebUtils
import net.wellavik.libraries.android.extensions.getFontResponse
import net.wellavik.libraries.android.extensions.getStatusBarHeight
import net.wellavik.libraries.android.extensions.openInCustomTab
import net.wellavik.libraries.android.extensions.openUri
import net.wellavik.libraries.android.extensions.openUrl
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.libraries.constants.TrackingSections
import net.wellavik.libraries.httpclient.client.HttpCallSummary
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import net.wellavik.libs.lib_tracking.extensions.trackToNative as trackEvent
import net.wellavik.libs.lib_tracking.log.AnalyticsLogger
import net.wellavik.libs.lib_tracking.log.TrackingEvent
import net.wellavik.libs.lib_tracking.model.TrackingLibrary
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.libs.lib_tracking.utils.TrackingLogMessages
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManager
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriptionManagerImpl
import net.wellavik.planner.features.external.activities.ExternalActivity
import net.wellavik.planner.libs.lib_consent.managers.ConsentManager
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnBoardingTracker
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView2
import net.wellavik.planner.ui.views.webview.NestedScrollWebView
import net.mariages.launcher.R

import okhttp3.HttpUrl.Companion.toHttpUrl

import timber.log.Timber

internal class WebViewViewModelImpl(
    private val appContext: Context,
    view: WebScreenView,
    override var urlHome: String,
    @Suppress("UNUSED_PARAMETER") optionalAddressFlag: Int,
    @Suppress("UNUSED_PARAMETER") optionalBodyFlag: Int,
    override var position: Int,
    override val topOffset: Int,
    override var zoomScale: Float,
    override var isRootPage: Boolean,
    override var hasBackHistory: Boolean,
    override var fragment: FragmentNavigator?,
    override val javascriptInterfaceManager: JavascriptInterfaceManager,
    private val analyticsUtils: TrackingApi,
    private val geolocationManager: GeoLocationManager,
    private val webViewHeightHelper: RootViewProvider,
    private val plannerDeepNavigationController: DeepNavigationController,
    private val deepLinkTracker: DeepLinkTracker,
    private val consentManager: ConsentManager,
    private val sharedEvents: EventTracker,
    private val endpointsConfig: EnvironmentProvider,
    private val userProvider: UserProvider,
    private val flagSystemManager: FeatureFlags,
    private val onboardingCookies: OnBoardingTracker,
    private val urlsProvider: UrlsProvider,
    private val cookiesManager: SessionStorage,
    private val webUtils: WebUtils,
    private val commonWebUtils: WebViewSettings,
    private val ureqUtils: ContextHelper2,
    private val urlUtils: LauncherConfig,
    private val preferencesProvider: PreferencesProvider,
    private val networkManager: NetworkManager,
    onCallTrackingLibraryList: List<TrackingLibrary>,
    private val analyticsLogger: AnalyticsLogger,
    private val navBarActionItemManager: NavBarActionHandler,
) : ViewModel(),
    WebViewContract,
    RxSubscriptionManager by RxSubscriptionManagerImpl(),
    AppBarVisibility.BarsInterface,
    ConnectionErrorView2,
    WebsiteTabExperiment {

    // Every page operation goes through this view's getWebView(), which may return null, so most
    // calls here are null-safe and skip their work when no web view exists.
    override val webViewHolder: WebScreenView = view

    // URL of the last page that failed to load; null while no error is pending
    override var currentUrl: String? = null
    // Set by showWebError and cleared by initBars once the current page recovers, or by
    // showEmptyState. reloadFailedUrl retries only while this is true.
    private var errorShown = false
    // Set by goBack just before WebView.goBack. The delayed finish task reads it to suppress the
    // contact-page event and then clears it, and handleScroll reads it to restore the bar offset
    // once.
    private var backNavigation = false
    // Assigned in inflateLayout. Until then every call made through it is skipped.
    override var screenModel: MainScreenView? = null
    // Created in inflateLayout. Any bar method called before that throws
    // UninitializedPropertyAccessException.
    override lateinit var barsManager: AppBarVisibility
    // Filled only by hideNavBar, from the activity's main view model when that model is a
    // WebViewTabHost. While it is null, scroll handling, bar translation and handleUrl do nothing.
    private var fragmentHost: WebViewTabHost? = null
    // 0 after onPageStarted and 1 after onPageFinished. isWebViewReady reports 1 as ready.
    override var loadingState: Int = 0
    // True while the last started URL is a payment product page. resolvePaymentPage recomputes it
    // on every page start.
    private var open_modal = false
    // Set by handleBackNavigationScroll so the back-navigation bar restore runs once. goBack and
    // the delayed finish task clear it again.
    private var loading = false
    // Set by setNavBarVisible so that onPageFinished does not override the page's explicit bar
    // choice. onPageStarted clears it for the next load.
    private var barsDisabled = false
    // The URL of the last onPageStarted. resolvePaymentPage compares it against the payment paths.
    private var startedUrl: String? = null
    // Set by setBarsVisibility. Like barsDisabled, it stops onPageFinished from recomputing the
    // bottom bar until the next page start.
    private var barsConfigured = false
    // resetReloadFlag puts this back to true at every page start.
    override var needsReload: Boolean = true
    // Each library receives the call event when a tel: link is opened.
    private val trackingLibraries: List<TrackingLibrary> = onCallTrackingLibraryList
    // Read from the holder's webFragment on first use. Back-navigation and location checks cast it
    // to Screen.
    private val coreScreen: WebPageHost by lazy { webViewHolder.webFragment }
    // One Timer is shared by the half-second finish task and the one-second toolbar hide. Its
    // tasks run on the timer thread, so each one moves to the UI thread before touching views.
    private val timer: Timer by lazy { Timer() }

    // Chooses between refreshPage and showing the error view. The hasBackHistory checks come first
    // and win. After them, a website-tab URL always gets the error. A non-root page gets the error
    // if it is on urlHome's origin or has no history, and every other case refreshes. Example:
    // hasBackHistory false, not a website URL, isRootPage false, same origin as urlHome gives
    // showError. Any throwable also ends in showError.
    override fun hideProgressBar() {
        try {
            // With back history requested, a view that can go back refreshes, and one that cannot
            // shows the error. A null web view matches neither check and falls through.
            if (hasBackHistory && webViewHolder.getWebView()?.canGoBack() == true) {
                webViewHolder.refreshPage()
                return
            }
            if (hasBackHistory && webViewHolder.getWebView()?.canGoBack() == false) {
                webViewHolder.showError()
                return
            }
            if (isWebsiteUrl(position, webViewHolder.getWebView()?.url)) {
                webViewHolder.showError()
            } else if (!isRootPage && (isSameOriginAsCurrent() || webViewHolder.getWebView()?.canGoBack() != true)) {
                webViewHolder.showError()
            } else {
                webViewHolder.refreshPage()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            webViewHolder.showError()
        }
    }

    // Called at every page start, so needsReload is true again whenever a new load begins.
    private fun resetReloadFlag() {
        if (!needsReload) {
            needsReload = true
        }
    }

    // Compares the host and port of urlHome and the current page using OkHttp's HttpUrl, which
    // fills in the default port, so an explicit 443 matches an https URL without a port. toHttpUrl
    // throws for non-http(s) strings such as about:blank, and that ends in false. A null current
    // URL also gives false.
    override fun isSameOriginAsCurrent(): Boolean {
        var result = false
        try {
            val homeHttpUrl = urlHome.toHttpUrl()
            val currentHttpUrl = webViewHolder.getWebView()?.url?.toHttpUrl()
            if (homeHttpUrl.host == currentHttpUrl?.host && homeHttpUrl.port == currentHttpUrl?.port) {
                result = true
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return result
    }

    private fun isNavigationStackEmpty(): Boolean = plannerDeepNavigationController.getAllScreens().isEmpty()

    // Prefers the host activity of coreScreen and falls back to screenModel's activity. Callers
    // skip their work when both are null.
    private fun getActivityOrNull(): Activity? = coreScreen.getHostActivity()
        ?: screenModel?.getActivity()

    // Acts only when this view is the main view model's current page, and only while the view has
    // no URL or shows about:blank, so a loaded page is never replaced. The first call for the main
    // view model loads urlHome with forceNoChat=1. Later calls load urlHome unchanged.
    override fun refreshPage() {
        if (screenModel != null && isSameOriginAwareOf(screenModel, webViewHolder.getWebView())) {
            if ((webViewHolder.getWebView()?.url != null) && ("about:blank" != webViewHolder.getWebView()?.url)) {
                return
            }

            val tabReady = screenModel?.getMainViewModel()?.isInitialUrlLoaded() == true
            if (!tabReady) {
                // The flag is set before loading so that a repeat call does not append the
                // parameter a second time.
                screenModel?.getMainViewModel()?.setInitialUrlLoaded(true)
                val siteUrl = urlHome

                // "…/home?tab=1" becomes "…/home?tab=1&forceNoChat=1" and "…/home" becomes
                // "…/home?forceNoChat=1". An empty urlHome takes the second branch and yields
                // "?forceNoChat=1".
                if (siteUrl.isNotEmpty() && siteUrl.contains("?")) {
                    Timber.d("Executing initial URL with parameter to avoid opening chat: %s", "$siteUrl&forceNoChat=1")
                    loadUrl("$siteUrl&forceNoChat=1")
                } else {
                    Timber.d("Executing initial URL with parameter to avoid opening chat: %s", "$siteUrl?forceNoChat=1")
                    loadUrl("$siteUrl?forceNoChat=1")
                }
            } else {
                loadUrl(urlHome)
            }
        }
    }

    // screenModel is set first so that getActivityOrNull can fall back to it for the status bar
    // height. The height is 0 when no activity exists. appBarLayout is asserted non-null and
    // throws if the view has none.
    override fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?, viewModel: MainScreenView?) {
        screenModel = viewModel

        barsManager = AppBarVisibility(
            this,
            webViewHolder.appBarLayout!!,
            zoomScale,
            topOffset,
            position,
            getActivityOrNull()?.getStatusBarHeight() ?: 0,
            webViewHeightHelper,
            flagSystemManager.isViewVisibilityEnabled(),
        )
        // Stale cookies are expired before the web view is set up, so they are gone before the
        // first load.
        clearLeCookies()
        initWebViewHolder()
    }

    override fun clearNavBarActions() {
        // Drops the previous page's nav bar action and resets the JavaScript interface, so nothing
        // carries over to the next page.
        navBarActionItemManager.clearPreviousParams()
        javascriptInterfaceManager.clear()
    }

    override fun resetBars() {
        // Runs on the UI thread through the activity. It does nothing when no activity is
        // available.
        getActivityOrNull()?.runOnUiThread { barsManager.refreshLayout() }
    }

    override fun getProviderRules(): List<BarRulesProvider.BarRule> = urlsProvider.getBarRules()

    override fun getPaymentProducts(): List<UrlRules.PaymentProduct> = urlsProvider.getPaymentProducts()

    // Clears the nav bar actions, updates the title from the current page, then loads urlHome.
    // goBack uses it when the history has a single entry.
    override fun hideLoading() {
        clearNavBarActions()
        updateTitle(webViewHolder.getWebView()?.title)
        loadUrl(urlHome)
    }

    override fun reloadPage() {
        webViewHolder.reloadPage()
    }

    // True only when the main view model's current page wraps this exact web view. Tracking,
    // refresh, geolocation prompts and error recovery use it so that background tabs do nothing.
    override fun isSameOriginAwareOf(viewModel: MainScreenView?, webView: NestedScrollWebView?): Boolean {
        val currentWebPage = viewModel?.getMainViewModel()?.getCurrentWebPage()
        return currentWebPage != null && currentWebPage.getWebView() == webView
    }

    override fun setNavBarVisible(visible: Boolean) {
        // barsDisabled keeps onPageFinished from recomputing the bars until the next page starts.
        barsDisabled = true
        barsManager.setBarsVisible(visible)
    }

    override fun loadCurrentUrl() {
        loadUrl(webViewHolder.getWebView()?.url)
    }

    override fun setInsetHeight(height: Int) {
        // Requires an existing web view inside a CoordinatorLayout. Otherwise the cast throws.
        val layoutParams = webViewHolder.getWebView()?.layoutParams as CoordinatorLayout.LayoutParams
        layoutParams.height = height
        webViewHolder.getWebView()?.layoutParams = layoutParams
    }

    override fun setScrollEnabled(enable: Boolean) {
        webViewHolder.getWebView()?.setNestedScrollingEnabled(enable)
    }

    // False when WebView cannot go back or the previous entry is about:blank. When the result is
    // false and urlHome is the login page, a login-required event is posted. Any exception gives
    // false.
    override fun canGoBack(): Boolean {
        var result = false
        try {
            val backForwardList = webViewHolder.getWebView()?.copyBackForwardList()
            // currentIndex - 1 is the entry that WebView.goBack would show.
            val itemAtIndex = backForwardList?.getItemAtIndex(backForwardList.currentIndex - 1)
            var canGoBack = true
            if (webViewHolder.getWebView()?.canGoBack() != true || itemAtIndex?.url == "about:blank") {
                canGoBack = false
            }
            if (!canGoBack && isLoginPath()) {
                sharedEvents.getLoginRequiredEvent().value = Event(true)
            }
            result = canGoBack
        } catch (e: Exception) {
        }
        return result
    }

    // Runs the deep-link tracker's script for the given URL in the page and then resets the
    // tracker. A null URL does nothing.
    override fun setErrorMessage(errorUrl: String?) {
        if (errorUrl != null) {
            webViewHolder.getWebView()?.runScript(deepLinkTracker.getTrackingScript(errorUrl))
            deepLinkTracker.reset()
        }
    }

    // Tries three cases in order: close an open more menu, pop the deep navigation stack from a
    // root page with no history, or go back inside the page. Only the third case returns true. The
    // other two fall through to false.
    override fun goBack(): Boolean {
        if (isMoreMenuOpen()) {
            screenModel?.getMainViewModel()?.getMoreMenu()?.close()
        } else if (isHistoryEmpty() && isRootPage) {
            plannerDeepNavigationController.removeFragmentFromStackAndShowPrevious()
            barsManager.onUrlChanged(null)
        } else if (canGoBack() && (!isSameOriginAsCurrent() || isRootPage)) {
            // A logged-in user whose previous entry is a login or signup page leaves the screen
            // instead of going back to the form.
            if (userProvider.getUser().isLogged() && isLoginHistoryPage()) {
                plannerDeepNavigationController.removeFragmentFromStackAndShowPrevious()
                barsManager.onUrlChanged(null)
            } else {
                val backForwardList = webViewHolder.getWebView()?.copyBackForwardList()
                // A history of a single entry reloads home instead of going back.
                if (backForwardList?.size == 1) {
                    hideLoading()
                } else {
                    val itemAtIndex = backForwardList?.getItemAtIndex(backForwardList.currentIndex - 1)
                    clearNavBarActions()
                    screenModel?.getMainViewModel()?.getMoreMenu()?.dismiss()
                    // Both flags are set before goBack, so that the next finished page is tracked
                    // as back navigation and the next scroll restores the bar offset once.
                    backNavigation = true
                    loading = false
                    if (itemAtIndex != null) {
                        updateTitle(itemAtIndex.title)
                    }
                    webViewHolder.getWebView()?.goBack()
                }
            }
            return true
        }
        return false
    }

    // open_modal is reset first so that a non-payment page clears it. A null startedUrl leaves it
    // false. Example: base "B" and product path "/pay" make "B/pay?x=1" a payment page.
    private fun resolvePaymentPage() {
        open_modal = false
        val products = getPaymentProducts()
        val url = startedUrl ?: return
        for (product in products) {
            if (url.startsWith(endpointsConfig.webBaseUrl + product.path)) {
                open_modal = true
                return
            }
        }
    }

    // The URL is passed in the activity's extra, and the page load is stopped so the web view
    // stays where it was. With no activity nothing happens and the load is not stopped.
    private fun openExternalActivity(view: WebView, url: String) {
        val activity = getActivityOrNull()
        if (activity != null) {
            val intent = Intent(activity, ExternalActivity::class.java)
            intent.putExtra("ExternalActivity\$Url", url)
            activity.startActivity(intent)
            view.stopLoading()
        }
    }

    override fun getWebViewClient(): WebViewClient {
        // Captured so the anonymous client can reach viewModelScope and consentManager.
        val viewModel = this
        return object : WebViewClient() {

            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                val url = request?.url ?: return null
                val requestUrl = url.toString()
                // Font asset requests are answered from the app through getFontResponse. Every
                // other request goes to the network as usual.
                return if (requestUrl.contains("/assets/fonts/")) url.getFontResponse(appContext)
                else super.shouldInterceptRequest(view, request)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                url?.let {
                    Timber.tag("LauncherUsersAndroid").d("onPageFinished: $it")
                    // Marks the page ready for isWebViewReady.
                    loadingState = 1
                    // Asks the page for its 'reduced' variable through the tracker's delayed
                    // retry, keyed by this tab's position.
                    deepLinkTracker.retryWithDelay({
                        webViewHolder.getWebView()?.runScript("androidAppUsersProxy.getJSVariable('reduced', reduced);")
                    }, position)

                    clearLeCookies()

                    // A new thread per finished page reads the geo IP cookie for the web base URL
                    // and passes it to the geolocation manager. The GUID script runs only when the
                    // user has no GUID and the state has not received one.
                    Thread {
                        val ipId = cookiesManager.getCookie(endpointsConfig.webBaseUrl, "PREF_GEO_IP_ID")
                        geolocationManager.setGeoPreferencesId(ipId)

                        val userState = screenModel?.getMainViewModel()?.getUserState()
                        if (userState != null) {
                            val guidReceived = userState.isGuidReceived()
                            val currentGuid = userProvider.getUser().guid
                            if (currentGuid.isNullOrEmpty() && !guidReceived) {
                                webViewHolder.getWebView()?.runScript("androidAppUsersProxy.onGUIDReceived(GuidManager.init());")
                            }
                        }
                    }.start()

                    val host = fragmentHost
                    // The bottom bar is updated here only for the visible current tab, and only if
                    // the page has not set or disabled the bars itself since it started.
                    if (host?.getCurrentTab() == position && webViewHolder.isScreenVisible() && !barsDisabled && !barsConfigured) {
                        updateBottomBar(it)
                    }
                    try {
                        // toUrl can throw MalformedURLException, which is logged below. Pages
                        // outside the web domain skip history clearing, the login check and the
                        // delayed task.
                        val parsedUrl = webUtils.toUrl(it)
                        val urlHost = parsedUrl.host
                        if (isHostInDomain(urlHost, endpointsConfig.webDomain)) {
                            // History is cleared on urlHome's origin, so back does not walk
                            // through home-origin pages.
                            if (isSameOriginAsCurrent()) {
                                webViewHolder.getWebView()?.clearHistory()
                            }
                            checkLoginState(it)
                            // After 500 ms on the UI thread, in order: the toolbar is hidden, the
                            // page is marked loaded, refresh or error is settled, location is
                            // requested and the view is tracked with the back flag. Then both
                            // flags are reset, and checkLoginResult, which may start a new load,
                            // runs last.
                            timer.schedule(object : TimerTask() {

                                override fun run() {
                                    getActivityOrNull()?.runOnUiThread {
                                        try {
                                            webViewHolder.setToolbarVisible(false)
                                            webViewHolder.onPageLoaded()
                                            hideProgressBar()
                                            geolocationManager.requestLocationIfAllowed(coreScreen as Screen)
                                            trackPageView(parsedUrl, isBackNavigation())
                                            backNavigation = false
                                            loading = false
                                            checkLoginResult(parsedUrl)
                                        } catch (ex: Exception) {
                                            Timber.d(ex)
                                        }
                                    }
                                }
                            }, 500)
                        }
                    } catch (e: MalformedURLException) {
                        Timber.tag("LauncherUsersAndroid").e(e, "MalformedURLException in onPageFinished")
                    }

                    // The error view is hidden unless the finished URL is the one showWebError
                    // stored, so a page that finished loading the failing URL keeps its error.
                    if (it != currentUrl) {
                        webViewHolder.hideError()
                    }
                }

                // Logged for every call, including one with a null URL.
                val bundle = Bundle()
                bundle.putString("url", url)
                bundle.putString("currentTab", plannerDeepNavigationController.getCurrentTabIndex().toString())
                FirebaseAnalytics.getInstance(appContext).logEvent("manageOnPageFinished", bundle)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                url?.let {
                    resetReloadFlag()
                    Timber.tag("LauncherUsersAndroid").d("onPageStarted: $it")
                    screenModel?.getMainViewModel()?.setAvatarUrl(it)
                    loadingState = 0
                    // startedUrl is set before resolvePaymentPage reads it.
                    startedUrl = it
                    barsDisabled = false
                    barsConfigured = false

                    if (flagSystemManager.isConsentEnabled()) {
                        // The first emitted consent script is read in viewModelScope. It runs
                        // whenever the flow delivers a value, which may be after the page has
                        // moved on.
                        viewModel.viewModelScope.launch {
                            val storedConsent = viewModel.consentManager.getConsentJavascript().first()
                            Log.d("OneTrustPlanner", "Setting Consent Javascript in onPageStarted: $storedConsent, $it")
                            executeJavascript(storedConsent)
                        }
                    }

                    resolvePaymentPage()
                    // For the visible current tab, the saved scroll is reset. The deep navigation
                    // is reset when this tab is also the controller's current tab.
                    if (fragmentHost?.getCurrentTab() == position && webViewHolder.isScreenVisible()) {
                        fragmentHost?.setLastScrollY(0f)
                        if (flagSystemManager.isDeepNavigationEnabled() && position == plannerDeepNavigationController.getCurrentTabIndex()) {
                            screenModel?.resetNavigation()
                        }
                        updateBottomBar(it)
                    }
                    // Every page start asks for a bar refresh with a delay of 750.
                    screenModel?.refreshBars(750)
                    clearNavBarActions()
                    requestGeoPermission(it)
                    initBars()
                    // Clearing the failed URL lets onReceivedTitle set titles again and lets
                    // onPageFinished hide the error.
                    currentUrl = null
                }
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // Only these four codes lead to the error screen. It also needs a screenModel and
                // the holder's consent through canShowError.
                if ((errorCode == -6) || (errorCode == -2) || (errorCode == -8) || (errorCode == -5)) {
                    if (screenModel != null && webViewHolder.canShowError()) {
                        sendHttpErrorEvent(errorCode, description ?: "", failingUrl ?: "")
                        val logMessage = TrackingLogMessages().formatError(false, "WebViewPresenter", failingUrl ?: "", errorCode, description ?: "")
                        showWebError(failingUrl ?: "", logMessage)
                    }
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (view != null && url != null) {
                    Timber.tag("LauncherUsersAndroid").d("shouldOverrideUrlLoading: $url")
                    // The user agent is refreshed with the current connection type before every
                    // decision.
                    commonWebUtils.updateUserAgent(view, networkManager.getConnectionType())
                    // Navigation that the main view model treats as the same page is consumed. A
                    // root page with no back history also reloads when deep navigation is on. When
                    // the view or URL is null the method returns false, and WebView loads the URL
                    // itself.
                    return if (isSameNavigation(view.url, url)) {
                        if (flagSystemManager.isDeepNavigationEnabled() && isRootPage && !canGoBack()) {
                            reloadPage()
                        }
                        true
                    } else {
                        shouldOverrideUrlLoadingDebug(view, url)
                    }
                }
                return false
            }
        }
    }

    // Always returns true, so WebView never loads the URL on its own. Without internet it shows
    // the error, formatted with code -111. java.net.URL rejects protocols it has no handler for,
    // such as tel, so those URLs reach the catch.
    private fun shouldOverrideUrlLoadingDebug(view: WebView, url: String): Boolean {
        if (networkManager.hasInternet()) {
            webViewHolder.hideError()
            try {
                val parsed = webUtils.toUrl(url)
                if (parsed.protocol == "http" || parsed.protocol == "https") {
                    val host = parsed.host
                    // The support subdomain is checked first because it also lies in the web
                    // domain and would otherwise load in place.
                    if (isHostInDomain(host, "engagedsupport." + endpointsConfig.webDomain)) {
                        openExternalActivity(view, url)
                    } else if (isHostInDomain(host, endpointsConfig.webDomain)) {
                        // Pages in the web domain load in this view, with the page the link came
                        // from as referer.
                        webViewHolder.getWebView()?.let {
                            it.loadUrlWithReferer(
                                url,
                                networkManager,
                                view.url,
                                flagSystemManager,
                                commonWebUtils,
                                preferencesProvider,
                            ) { userAgent -> userProvider.getUser().userAgent = userAgent }
                        }
                        return true
                    }
                    // Parseable URLs whose protocol is not http or https skip all of these
                    // branches and are consumed without any action.
                    if (parsed.host.contains("app.appsflyer.com") && screenModel != null) {
                        screenModel?.getActivity()?.openUrl(url)
                    } else if (!isHostInDomain(parsed.host, endpointsConfig.webDomain)) {
                        Uri.parse(url)?.let {
                            val currentActivity = getActivityOrNull()
                            if (currentActivity != null) {
                                it.openInCustomTab(currentActivity)
                            }
                        }
                    }
                }
            } catch (e: MalformedURLException) {
                // URLs with the custom scheme are rewritten to http. Every other unparseable URL
                // is opened by the system.
                if (isExternalScheme(url)) {
                    openExternalWellavikLink(url)
                } else {
                    openTelOrExternal(url)
                }
            }
        } else {
            showWebError(url, TrackingLogMessages().formatError(false, "WebViewPresenter", url, -111, ""))
        }
        return true
    }

    private fun trackPageView(url: URL, backNav: Boolean) {
        // Only the tab on screen is tracked.
        if (isSameOriginAwareOf(screenModel, webViewHolder.getWebView())) {
            trackSection(url.path, backNav)
        }
    }

    // The app menu path sends "home" and the contact path sends "lead directo" unless this was
    // back navigation. The signup step path sends nothing. Every other path sends a pageview whose
    // section is indexed by the current tab. An index past the list throws, and the caller's catch
    // in the finish task logs it.
    private fun trackSection(path: String, backNav: Boolean) {
        when (path) {
            "/app_menu.php", "/emp-ContactarRun.php", "/com-AltaRunStep2.php" -> if (path == "/app_menu.php") {
                analyticsUtils.track("home")
            } else if (path == "/emp-ContactarRun.php" && !backNav) {
                analyticsUtils.track("lead directo")
            }

            else -> {
                val mainViewModel = screenModel?.getMainViewModel()
                if (mainViewModel != null) {
                    val currentTabIndex = mainViewModel.getCurrentTab()
                    analyticsUtils.track(
                        "pageview",
                        mapOf(
                            "section" to TrackingSections.getSections(
                                flagSystemManager.isWebsiteTabEnabled(),
                                flagSystemManager.isVendorsTabEnabled(),
                                flagSystemManager.isCommunityTabEnabled(),
                            )[currentTabIndex],
                        ),
                    )
                }
            }
        }
    }

    // Destroys nothing. For the visible current tab, it passes the web view's scrollY to
    // handleScroll when the current fragment is a WebPageHost.
    override fun destroyWebView() {
        if (fragmentHost?.getCurrentTab() == position && webViewHolder.isScreenVisible()) {
            val webView = webViewHolder.getWebView()
            if (webView != null) {
                val scrollY = webView.scrollY
                val currentSelectedFragment = screenModel?.getMainViewModel()?.getCurrentFragment()

                if ((currentSelectedFragment as? WebPageHost) != null) {
                    handleScroll(scrollY)
                }
            }
        }
    }

    private fun handleScroll(scrollY: Int) {
        // The first scroll after back navigation restores the offset. loading stops it from
        // repeating, so later scrolls follow the page.
        if (isBackNavigation() && !loading) {
            handleBackNavigationScroll(scrollY)
        } else {
            handleRegularScroll(scrollY)
        }
    }

    // Acts only in "top" or "none" mode. Near the bottom, the offset becomes the toolbar height,
    // otherwise 0. Example: range 3000, height 1000, toolbar 150 gives a threshold of 1850, so
    // scrollY 1900 sets 150 and scrollY 400 sets 0.
    private fun handleBackNavigationScroll(scrollY: Int) {
        loading = true
        if (barsManager.getVisibility().compareTo("top") == 0 || barsManager.getVisibility().compareTo("none") == 0) {
            val bottomOffset = barsManager.getToolbarHeight()
            val webViewHeight = webViewHolder.getWebView()?.height ?: 0
            if (scrollY >= (webViewHolder.getWebView()?.scrollRange ?: 0) - webViewHeight - bottomOffset.toInt()) {
                fragmentHost?.setLastScrollY(scrollY.toFloat())
                fragmentHost?.setBarsOffset(bottomOffset)
                fragmentHost?.let { setBarsTranslation(it.getBarsOffset()) }
            } else {
                fragmentHost?.setLastScrollY(scrollY.toFloat())
                fragmentHost?.setBarsOffset(0f)
                fragmentHost?.let { setBarsTranslation(it.getBarsOffset()) }
            }
        }
    }

    // Adds the scroll change to the offset and clamps it to 0..toolbar height. Example: offset 40,
    // last 100 and scroll 180 give 120. Scroll 260 gives 200, clamped to 150. Scroll 0 gives -110,
    // clamped to 0.
    private fun handleRegularScroll(scrollY: Int) {
        if (barsManager.getVisibility().compareTo("top") == 0 || barsManager.getVisibility().compareTo("none") == 0) {
            val host = fragmentHost
            if (host != null) {
                val scroll = scrollY.toFloat()
                host.setBarsOffset(host.getBarsOffset() + (scroll - host.getLastScrollY()))
                host.setLastScrollY(scroll)
                val bottomOffset = barsManager.getToolbarHeight()
                if (host.getBarsOffset() > bottomOffset) {
                    host.setBarsOffset(bottomOffset)
                }
                if (host.getBarsOffset() < 0f) {
                    host.setBarsOffset(0f)
                }
                setBarsTranslation(host.getBarsOffset())
            }
        }
    }

    // Tears the web view down: it clears views, history and cache, loads about:blank, pauses and
    // destroys it. The destroyed WebView must not be used afterwards.
    override fun resetPosition() {
        val webView = webViewHolder.getWebView()
        if (webView != null) {
            webView.removeAllViews()
            webView.clearHistory()
            webView.clearCache(true)
            webView.loadUrl(
                "about:blank",
                networkManager,
                flagSystemManager,
                commonWebUtils,
                preferencesProvider,
            ) { userAgent -> userProvider.getUser().userAgent = userAgent }
            webView.onPause()
            webView.removeAllViews()
            webView.destroyDrawingCache()
            webView.destroy()
        }
    }

    override fun isErrorShown(): Boolean = errorShown

    override fun isBackNavigation(): Boolean = backNavigation

    override fun isPayment(): Boolean = open_modal

    override fun hideNavBar() {
        // fragmentHost becomes null unless the activity is a MainScreenView whose main view model
        // is a WebViewTabHost.
        val activity = getActivityOrNull() as? MainScreenView
        val mainViewModel = activity?.getMainViewModel()
        fragmentHost = mainViewModel as? WebViewTabHost
    }

    override fun showLoading() {
        // Shows the app bar.
        barsManager.showAppBar()
    }

    private fun showWebError(url: String, logMessage: String) {
        // The failing URL is kept for reloadFailedUrl and for the checks in onPageFinished and
        // onReceivedTitle. The toolbar flags come from the current bar mode.
        errorShown = true
        currentUrl = url
        webViewHolder.updateToolbar(true, !barsManager.isTopHiddenBottomVisible(), !barsManager.isTopVisibleBottomHidden(), logMessage)
    }

    private fun isExternalScheme(url: String) = url.startsWith("external-wellavik://")

    private fun openTelOrExternal(url: String) {
        val uri = Uri.parse(url)
        // For tel: the phone number is everything after the four characters "tel:", so "tel:123"
        // becomes "123". Every URI is then opened by screenModel's activity, and nothing opens
        // without one.
        if ("tel" == uri.scheme) {
            trackingLibraries.forEach { library ->
                val phoneNumber = url.substring(4)
                library.trackEvent("llamada mobile", mapOf("phone" to phoneNumber))
            }

            if (flagSystemManager.isCallTrackingLogEnabled()) {
                analyticsLogger.log(TrackingEvent.ValueEvent("llamada mobile"))
                appContext.trackEvent("llamada mobile")
            }
        }
        screenModel?.getActivity()?.openUri(uri)
    }

    private fun openExternalWellavikLink(url: String) {
        val replace: String = url.replace("external-wellavik://", "http://")
        openTelOrExternal(replace)
    }

    // A null web view counts as empty history.
    private fun isHistoryEmpty() = !(webViewHolder.getWebView()?.canGoBack() ?: false)

    private fun isSameNavigation(oldUrl: String?, newUrl: String): Boolean {
        try {
            // A null old URL throws on !! and, like any parse error, ends in false. The comparison
            // itself belongs to the main view model.
            return screenModel?.getMainViewModel()?.isSameNavigation(webUtils.toUrl(oldUrl!!), webUtils.toUrl(newUrl)) ?: false
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return false
    }

    // Expires stale "pt" and "BFP_PEN" cookies that LeMobile devices keep between sessions
    private fun clearLeCookies() {
        // The leading-dot domain covers subdomains, and an expiry in the past removes the cookie.
        // A null cookie string ends in the empty catch, so nothing changes.
        try {
            if (Build.MANUFACTURER == "LeMobile") {
                val domain = ".${endpointsConfig.webDomain}"
                val currentCookies: String = CookieManager.getInstance().getCookie(domain)
                if (currentCookies.isNotEmpty() && currentCookies.contains("pt=")) {
                    CookieManager.getInstance().setCookie(domain, "pt=; expires=Thu, 01 Jan 1970 00:00:00 GMT; domain=$domain")
                }
                if (currentCookies.isNotEmpty() && currentCookies.contains("BFP_PEN=")) {
                    CookieManager.getInstance().setCookie(domain, "BFP_PEN=; expires=Thu, 01 Jan 1970 00:00:00 GMT; domain=$domain")
                }
            }
        } catch (ignored: Exception) {
        }
    }

    // Compares urlHome's exact path. A malformed urlHome gives false.
    private fun isLoginPath(): Boolean = runCatching { "/com-SimpleLogin.php" == URL(urlHome).path }.getOrDefault(false)

    private fun saveLoginCookie(url: String) {
        // Cookies are synced only for URLs that urlUtils selects.
        if (urlUtils.shouldSaveCookies(url)) {
            syncCookiesAfterLogin(url)
        }
    }

    private fun initWebViewHolder() {
        val holder = webViewHolder
        // The web view is set up before the surrounding views.
        holder.setupWebView()
        holder.setupViews()
    }

    override fun scrollToTop() {
        webViewHolder.getWebView()?.scrollTo(0, 0)
    }

    override fun setBarsVisibility(visibility: String, lock: String) {
        // barsConfigured stops onPageFinished from overriding this choice until the next page
        // start.
        barsConfigured = true
        barsManager.setVisibilityAndLock(visibility, lock)
    }

    // The parsed data must give an icon and an action, otherwise nothing is shown. A JavaScript
    // action wins over share, and anything else uses openModal. The badge defaults to 0.
    override fun setNavBarAction(data: String) {
        navBarActionItemManager.setData(data)
        val actionIcon = navBarActionItemManager.icon ?: return
        val rawAction = when {
            navBarActionItemManager.navBarActionItem?.isJavascriptAction == true -> {
                navBarActionItemManager.webAction
            }
            navBarActionItemManager.navBarActionItem?.isShareAction == true -> {
                navBarActionItemManager.shareContent
            }
            else -> {
                navBarActionItemManager.openModal
            }
        } ?: return

        webViewHolder.setNavBarItem(actionIcon, rawAction, navBarActionItemManager.navBarActionItem?.buttonBadgeNumber ?: 0)
    }

    override fun getWebChromeClient(): WebChromeClient =
        object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                webViewHolder.updateProgress(newProgress)
            }

            // These hold the fullscreen view and its callback between show and hide.
            var mCustomView: View? = null
            var mCustomViewCallback: CustomViewCallback? = null

            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {

                // A second show while one is already shown hides the current view instead of
                // adding another.
                if (mCustomView != null) {
                    onHideCustomView()
                    return
                }
                mCustomView = view
                mCustomViewCallback = callback

                // The view covers the decor view when that view is a FrameLayout. Then the window
                // goes edge to edge, system bars are hidden and a swipe shows them briefly.
                val container = getActivityOrNull()?.window?.decorView as? FrameLayout
                container?.addView(
                    mCustomView,
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                    ),
                )
                getActivityOrNull()?.let { activity ->
                    WindowCompat.setDecorFitsSystemWindows(activity.window, false)
                    val controller = WindowInsetsControllerCompat(activity.window, mCustomView as View)
                    controller.hide(WindowInsetsCompat.Type.systemBars())
                    controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            }

            // Reverses the show. mCustomView is cleared last because the insets controller is
            // built from it.
            override fun onHideCustomView() {
                val container = getActivityOrNull()?.window?.decorView as? FrameLayout
                container?.removeView(mCustomView)
                mCustomViewCallback?.onCustomViewHidden()
                mCustomViewCallback = null
                getActivityOrNull()?.let { activity ->
                    WindowCompat.setDecorFitsSystemWindows(activity.window, true)

                    mCustomView?.let { customView ->
                        val controller = WindowInsetsControllerCompat(activity.window, customView)
                        controller.show(WindowInsetsCompat.Type.systemBars())
                    }
                }
                mCustomView = null
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)

                // No title is set while a failed URL is pending, so the error's title stays.
                if (currentUrl == null) {
                    updateTitle(title)
                }
            }

            override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
                // Geolocation is granted only to origins in the web domain, and the grant is never
                // retained.
                callback?.invoke(origin, origin != null && isAppDomainOrigin(origin), false)
            }
        }

    private fun isAppDomainOrigin(origin: String): Boolean {
        val host = Uri.parse(origin).host ?: return false
        return isHostInDomain(host, endpointsConfig.webDomain)
    }

    private fun isHostInDomain(host: String, domain: String): Boolean =
        host.equals(domain, ignoreCase = true) || host.endsWith(".$domain", ignoreCase = true)

    // Runs at every page start. It sets up the JavaScript interface, telling it whether no nav bar
    // item exists, shows the toolbar and schedules its hide. It clears the error once this is the
    // current page. Any exception is swallowed.
    private fun initBars() {
        try {
            javascriptInterfaceManager.setup(
                appContext,
                navBarActionItemManager.navBarActionItem == null,
            )
            screenModel?.getMainViewModel()?.onPageLoading()
            webViewHolder.onLoadStarted()
            webViewHolder.setToolbarVisible(true)
            hideBarsOnUi()
            if (isErrorShown() && isSameOriginAwareOf(screenModel, webViewHolder.getWebView())) {
                screenModel?.getMainViewModel()?.onErrorRecovered()
                errorShown = false
            }
        } catch (e: Exception) {
        }
    }

    // Stores the offset in the host and moves the bars. It does nothing without a host.
    override fun setBarsTranslation(offset: Float) {
        val currentFragment = fragmentHost
        if (currentFragment != null) {
            currentFragment.setBarsOffset(offset)
            currentFragment.translateBars(offset)
        }
    }

    private fun hideBarsOnUi() {
        val activity = getActivityOrNull()
        activity?.let {
            // The toolbar shown at page start is hidden again after 1000 ms.
            timer.schedule(object : TimerTask() {
                override fun run() {
                    activity.runOnUiThread {
                        webViewHolder.setToolbarVisible(false)
                    }
                }
            }, 1000)
        }
    }

    private fun sendHttpErrorEvent(errorCode: Int, description: String, failingUrl: String) {
        val errorEvent = HttpCallSummary(
            isNativeCall = false,
            url = failingUrl,
            responseCode = errorCode,
            message = description,
        )
        // The summary is serialized to JSON and posted with postValue.
        val json = Gson().toJson(errorEvent)
        sharedEvents.getHttpErrorEvent().postValue(Event(json))
    }

    private fun isMoreMenuOpen(): Boolean =
        screenModel?.getMainViewModel()?.getMoreMenu()?.isOpen() == true

    // True only when the previous entry's path contains the login or signup page. Empty paths,
    // missing entries and parse errors give false.
    override fun isLoginHistoryPage(): Boolean {
        var result = false
        try {
            val backForwardList = webViewHolder.getWebView()?.copyBackForwardList()
            val itemAtIndex = backForwardList?.getItemAtIndex(backForwardList.currentIndex - 1)
            val itemUrl = itemAtIndex?.url
            if (itemUrl != null) {
                val url = webUtils.toUrl(itemUrl)
                if (url.path.isNotEmpty()) {
                    if (!url.path.contains("/users-login.php") && !url.path.contains("/users-signup.php")) {
                        return result
                    }
                    result = true
                }
            }
        } catch (e: Throwable) {
        }
        return result
    }

    fun syncCookiesAfterLogin(siteUrl: String) {
        // History is cleared so that back cannot return to the login pages. The cookie string is
        // then stored together with the user.
        webViewHolder.getWebView()?.clearHistory()
        val cookieString: String = CookieManager.getInstance().getCookie(siteUrl)
        cookiesManager.saveUser(cookieString, userProvider.getUser())
    }

    private fun checkLoginResult(site: URL) {
        // A login result page either reloads or goes home, depending on the flag.
        if (site.path.startsWith("/app-loginresult.php")) {
            if (flagSystemManager.isLoginResultNavigationEnabled()) {
                reloadPage()
            } else {
                loadUrl(urlHome)
            }
        }
    }

    private fun checkLoginState(url: String) {
        // Cookies plus user state run the page's session check and save the cookie. Cookies alone
        // report 'true' to the page, and no cookies report 'false'.
        val (isLoggedFromCookies, isLoggedFromUser) = cookiesManager.getAuthStatus(url)
        Timber.tag("LauncherUsersAndroid").d("isLoggedFromCookies: $isLoggedFromCookies, isLoggedFromUser: $isLoggedFromUser")
        if (isLoggedFromCookies) {
            if (isLoggedFromUser) {
                webViewHolder.getWebView()?.loadUrl(
                    "javascript:androidAppUsersProxy.isLogged(verificaComSession());",
                    networkManager,
                    flagSystemManager,
                    commonWebUtils,
                    preferencesProvider,
                ) { userAgent -> userProvider.getUser().userAgent = userAgent }
                saveLoginCookie(url)
            } else {
                webViewHolder.getWebView()?.loadUrl(
                    "javascript:androidAppUsersProxy.isLogged('true');",
                    networkManager,
                    flagSystemManager,
                    commonWebUtils,
                    preferencesProvider,
                ) { userAgent -> userProvider.getUser().userAgent = userAgent }
            }
        } else {
            webViewHolder.getWebView()?.loadUrl(
                "javascript:androidAppUsersProxy.isLogged('false');",
                networkManager,
                flagSystemManager,
                commonWebUtils,
                preferencesProvider,
            ) { userAgent -> userProvider.getUser().userAgent = userAgent }
        }
    }

    // A null URL is ignored. The more menu is dismissed first. The referer is the page shown
    // before this load, and the callback stores the resulting user agent on the user.
    override fun loadUrl(url: String?) {
        if (url != null) {
            screenModel?.getMainViewModel()?.getMoreMenu()?.dismiss()
            val webView = webViewHolder.getWebView()
            if (webView != null) {
                val referer = webViewHolder.getWebView()?.url
                webView.loadUrlWithReferer(
                    url,
                    networkManager,
                    referer,
                    flagSystemManager,
                    commonWebUtils,
                    preferencesProvider,
                ) { userAgent -> userProvider.getUser().userAgent = userAgent }
            }
        }
    }

    private fun requestGeoPermission(url: String) {
        // takeIf yields this only for the tab on screen. The prompt uses code 102 and the current
        // tab.
        val viewModel = takeIf { isSameOriginAwareOf(screenModel, webViewHolder.getWebView()) }
        if (viewModel != null) {
            val activity = viewModel.getActivityOrNull()
            if (activity != null) {
                viewModel.screenModel?.let { mainScreen ->
                    viewModel.geolocationManager.promptForUrl(activity, url, 102, mainScreen.getMainViewModel().getCurrentTab())
                }
            }
        }
    }

    // The bars follow the URL unless the URL is a ureq or mailbox page with no back history, an
    // empty navigation stack and no root flag. Example: a mailbox URL in that state locks the bars
    // to "bottom" with lock "both".
    private fun updateBottomBar(url: String) {
        val isUreqUrl = ureqUtils.isUreqUrl(url)
        val isMailboxUrl = url.containsMailboxShowMessage()
        val canGoBack = (coreScreen as Screen).canGoBack()
        if (!isUreqUrl && !isMailboxUrl || canGoBack || !isNavigationStackEmpty() || isRootPage) {
            barsManager.onUrlChanged(url)
        } else {
            barsManager.setVisibilityAndLock("bottom", "both")
        }
    }

    override fun reloadFailedUrl() {
        // Retries only while an error is shown for a stored URL.
        if (isErrorShown() && currentUrl != null) {
            loadUrl(currentUrl)
        }
    }

    override fun updateBarsForCurrentUrl() {
        val url = webViewHolder.getWebView()?.url ?: return
        // Like updateBottomBar but ignores the stack and root checks, and calls onPageLoaded
        // instead of onUrlChanged.
        if (!(coreScreen as Screen).canGoBack() && (ureqUtils.isUreqUrl(url) || url.containsMailboxShowMessage())) {
            barsManager.setVisibilityAndLock("bottom", "both")
        } else {
            barsManager.onPageLoaded(url)
        }
    }

    override fun updateVendorFixedBar(value: Int) {
        // The value is written straight into the page's script call.
        webViewHolder.getWebView()?.runScript("update_vendor_fixedbar($value);")
    }

    override fun setupJavascriptInterface() {
        javascriptInterfaceManager.setup(appContext, navBarActionItemManager.navBarActionItem == null)
    }

    override fun executeJavascript(script: String) {
        webViewHolder.getWebView()?.runScript(script)
    }

    override fun setBarsScroll(value: Int) {
        barsManager.setScrollOffset(value)
    }

    // 0 when no web view exists.
    override fun getScrollRange(): Int = webViewHolder.getWebView()?.scrollRange ?: 0

    // False when no host exists.
    override fun handleUrl(url: String): Boolean = fragmentHost?.handleUrl(url) == true

    override fun updateBarsOffset(offset: Float) {
        barsManager.updateWebViewHeight(offset)
    }

    // What the screen tells the view model

    override fun isNavBarVisible(): Boolean = barsManager.getVisibility().let { it == "top" || it == "both" }

    /** Nothing failed to load yet. */
    override fun showEmptyState() {
        errorShown = false
        currentUrl = null
    }

    /** Takes the focus off the page's field, which hides the page's keyboard. */
    override fun hideKeyboard() = executeJavascript("document.activeElement && document.activeElement.blur();")

    override fun getTitle(): String = webViewHolder.getWebView()?.title.orEmpty()

    /** The page scrolled: the bars follow its scroll. */
    override fun setScrollState() {
        webViewHolder.getWebView()?.let { setBarsScroll(it.scrollY) }
    }

    // Runs the given script in the page as it is.
    override fun runJsAction(script: String) = executeJavascript(script)

    /** The app bar moved by [verticalOffset] pixels (0 = fully shown, negative = pushed up). */
    override fun setAppBarOffset(verticalOffset: Int) = updateBarsOffset(barsManager.getToolbarHeight() + verticalOffset)

    // Reloads the current URL through loadUrl, so the page is its own referer.
    override fun refreshContent() = loadCurrentUrl()

    // ifNotHandled makes each event reload only once. The observer is kept in a field so that
    // onCleared can remove this same instance, because observeForever is not tied to a lifecycle.
    private val reloadToolsObserver = Observer<Event<Boolean>> { event -> event.ifNotHandled { reloadPage() } }

    /** The tab reloads when the planning tools changed in another web view. */
    override fun setSharedEvents() = sharedEvents.reloadToolsEvent().observeForever(reloadToolsObserver)

    // The bars, as AppBarVisibility asks for them

    /** The bars take [value] pixels at the bottom of the page. */
    override fun setWebViewHeight(value: Int) {
        // Only a web view whose layout params carry margins gets the bottom margin.
        val webView = webViewHolder.getWebView() ?: return
        (webView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.bottomMargin = value
            webView.layoutParams = it
        }
    }

    override fun setBottomOffset(value: Float) = setBarsTranslation(value)

    /** 1 when the bars move with the page's scroll, 0 when they are fixed. */
    override fun getVisibilityMode(): Int = if (flagSystemManager.isFixedNavigationBarsEnabled()) 0 else 1

    // True from onPageFinished until the next onPageStarted.
    override fun isWebViewReady(): Boolean = loadingState == 1

    // Reports the page's scroll range.
    override fun getHeight(): Int = getScrollRange()

    /** The vendors tab's pages. */
    override fun isProviderUrl(url: String): Boolean =
        Uri.parse(url).path?.matches(Regex(appContext.getString(R.string.pattern_tab_vendors))) == true

    // Refreshes the bar layout directly on the calling thread.
    override fun refreshBars() = barsManager.refreshLayout()

    /** The website tab's experiment is on for its second variant. */
    override fun isAccessible(experimentValue: Int): Boolean = isSecondaryVariant(experimentValue)

    override fun onCleared() {
        // The forever observer is removed before the disposables are cleared, so no reload arrives
        // after clearing.
        sharedEvents.reloadToolsEvent().removeObserver(reloadToolsObserver)
        disposables.clear()
        super.onCleared()
    }

    // Blank titles, titles with the placeholder, titles containing the domain and about:blank
    // titles are skipped. hideProgressBar always runs afterwards, so every title update also
    // settles refresh or error state.
    override fun updateTitle(title: String?) {
        if (title != null && title.trim { it <= ' ' }.isNotEmpty()) {
            if (!title.contains("#TITLE#") && !title.contains(endpointsConfig.webDomain) && !title.contains("about:blank")) {
                val url = webViewHolder.getWebView()?.url
                webViewHolder.setTitle(resolveTitle(url, title))
            }
        }
        hideProgressBar()
    }

    // Pages under the paper tool show the tool's name instead of the page title
    private fun resolveTitle(url: String?, title: String): String {
        // A null URL keeps the page title. A URL under the paper tool's resolved address shows the
        // tool's name instead.
        var resolved: String? = null
        if (url != null) {
            val paperUrl = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_paper)).toString()
            resolved = if (url.startsWith(paperUrl)) {
                appContext.getString(R.string.tools_dialog_item_paper)
            } else {
                title
            }
        }
        return resolved ?: title
    }
}
