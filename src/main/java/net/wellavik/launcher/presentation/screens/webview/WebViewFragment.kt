/*
 * Shows a web page inside a fragment with a collapsing app bar, toolbar, progress bar and
 * connection-error view, and hands most page logic to an injected view model. newInstance stores
 * the launch values in the arguments bundle, and the view model factory reads them back on first
 * access. That access happens in onAttach, so the arguments must be set before the fragment is
 * attached. onCreateView inflates and binds the views, lets the view model inflate its layout,
 * then configures the WebView (settings, user agent, listeners, JavaScript bridge, clients, first
 * refresh). From then on the view model drives the fragment through its view callbacks, and
 * navigation callbacks from the host decide when to reload.
 */
package net.wellavik.launcher.presentation.screens.webview

import android.annotation.SuppressLint
import android.app.Activity
import net.wellavik.launcher.presentation.core.WebPageHost
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebSettings
import android.widget.Button
import android.widget.ProgressBar

import androidx.appcompat.widget.Toolbar
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.google.firebase.analytics.FirebaseAnalytics

import kotlinx.coroutines.launch

import net.wellavik.core.core_domain_chat.managers.ChatEventsManager
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.core.framework.webview.WebViewSettings
import net.wellavik.core_navigation.navigation_structure.interfaces.DeepNavigationItem
import net.wellavik.launcher.domain.usecases.GetMainTabs
import net.wellavik.launcher.helpers.ToolbarHelper
import net.wellavik.launcher.presentation.core.BaseFragment
import net.wellavik.launcher.presentation.core.WebViewHost
import net.wellavik.launcher.presentation.screens.main.MainScreenView
import net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewModel
import net.wellavik.launcher.presentation.screens.providers.FragmentNavigator
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes.WebViewJavascriptInterface
import net.wellavik.launcher.presentation.screens.webview.javascriptinterfacemanager.JavascriptInterfaceManager
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.Action
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.NavBarIcon
import net.wellavik.launcher.presentation.screens.webview.viewmodel.WebViewContract
import net.wellavik.launcher.presentation.screens.webview.viewmodel.WebViewParams
import net.wellavik.launcher.presentation.screens.webview.viewmodel.WebViewViewModelImpl
import net.wellavik.launcher.utils.ImageUploadHelper
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import net.wellavik.planner.features.reviews.managers.HappyMomentsManager
import net.wellavik.libraries.android.extensions.getColorCompat
import net.wellavik.libraries.android.extensions.getDrawableCompat
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.loadBitmap
import net.wellavik.libraries.android.extensions.setSafeMenuItemClickListener
import net.wellavik.libraries.android.extensions.shareContent
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.libs.lib_tracking.utils.TrackingApi as AnalyticsUtils
import net.wellavik.planner.android.extensions.resetNestedScroll
import net.wellavik.planner.features.gallery.managers.GalleryManager
import net.wellavik.planner.ui.fragments.web.WebFragment
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView
import net.wellavik.planner.ui.views.webview.NestedScrollWebView
import net.mariages.launcher.R

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import timber.log.Timber

/**
 * Most members delegate to webViewModel or touch the toolbar. toolbar, appBarLayout and container
 * are not declared in this class but are assigned in bindViews, so toolbar calls before
 * onCreateView fall through their null checks.
 */
class WebViewFragment : BaseFragment(), WebScreenView, WebViewHost, DeepNavigationItem, WebFragment, WebViewBinder {
    /**
     * Stays null until bindViews runs. getWebView, reloadPage and the listener helpers use safe
     * calls, so they do nothing before the view exists.
     */
    private var webView: NestedScrollWebView? = null

    /**
     * Assigned only in bindViews. setProgress, showProgress, hideProgress and setupWebView throw
     * UninitializedPropertyAccessException if called before onCreateView.
     */
    private lateinit var mProgressBar: ProgressBar
    /**
     * Also assigned in bindViews, with the same precondition for hideLoading, hideError and
     * updateToolbar.
     */
    private lateinit var errorConnectionView: ConnectionErrorView
    /**
     * Set only by newInstance and never written to the arguments. A fragment instance created any
     * other way builds its view model with a null provider.
     */
    private var provider: FragmentNavigator? = null

    /**
     * Built on first access, which can already happen in onAttach (before onCreate, so without a
     * saved state). The arguments bundle must be set before the fragment is attached. Missing
     * arguments fall back to an empty URL, zeros and false.
     */
    override val webViewModel: WebViewContract by viewModel<WebViewViewModelImpl>(owner = { ViewModelOwner.from(this) }) {
        // The keys must match createArguments character for character; the backslash only escapes
        // the dollar sign. The ?: covers a null bundle, and for the string also a missing key.
        // getInt, getFloat and getBoolean already return 0, 0F and false for a key that is absent
        // from a non-null bundle.
        val url = arguments?.getString("WebViewFragment\$Url") ?: "";
        val title = arguments?.getInt("WebViewFragment\$Title") ?: 0;
        val icon = arguments?.getInt("WebViewFragment\$Icon") ?: 0
        val index = arguments?.getInt("WebViewFragment\$Position") ?: 0
        val screenType = arguments?.getInt("WebViewFragment\$ScreenSize") ?: 0
        val density = arguments?.getFloat("WebViewFragment\$Density") ?: 0F
        val fromNativePart = arguments?.getBoolean("WebViewFragment\$CalledFromNativePart") ?: false
        val fromTools = arguments?.getBoolean("WebViewFragment\$CalledFromPlanningTools") ?: false
        // The JavaScript manager is built inside the parameters block with this fragment and the
        // inherited flag manager. It reaches the view model as part of WebViewParams.
        val js = JavascriptInterfaceManager(this, flagSystemManager)
        parametersOf(
            WebViewParams(
                this,
                url,
                title,
                icon,
                index,
                screenType,
                density,
                fromNativePart,
                fromTools,
                provider,
                js
            )
        )
    }
    /**
     * Resolved lazily with the view model's position, so its first access, in configureWebView,
     * also forces webViewModel to exist.
     */
    val jsInterface: WebViewJavascriptInterface by inject { parametersOf(webViewModel.position) }
    override fun asNavigationHost(): WebViewHost {
        return this
    }
    /**
     * These injected managers exist to satisfy the host interfaces. Each is resolved on first
     * access, not when the fragment is constructed.
     */
    override val galleryManager: GalleryManager by inject()
    override fun setTitle(title: String) {
        toolbar?.title = title
    }
    override val chatManager: ChatEventsManager by inject()
    override val eventTracker: EventTracker by inject()
    override val geoLocationManager: GeoLocationManager by inject()
    override val imageUploadHelper: ImageUploadHelper by inject()
    override val happyMomentsManager: HappyMomentsManager by inject()
    /**
     * Both getters return the same instances the fragment uses itself: the inherited flag manager
     * and the injected analyticsUtils.
     */
    override val featureFlags: FeatureFlags get() = flagSystemManager
    override val trackingApi: AnalyticsUtils get() = analyticsUtils
    val useCase: GetMainTabs by inject()
    /**
     * Lazy so the very same listener object goes to both add and remove. ViewTreeObserver removes
     * by reference, so building a fresh lambda on each call would leave the first one registered.
     */
    val scrollListener: ViewTreeObserver.OnScrollChangedListener by lazy {
        ViewTreeObserver.OnScrollChangedListener { webViewModel.setScrollState() }
    }
    val webViewCore: WebViewSettings by inject()
    private val networkManager: NetworkManager by inject()
    private val analyticsUtils: AnalyticsUtils by inject()

    @SuppressLint("UnsafeOptInUsageError")
    override fun setNavBarItem(navBarIcon: NavBarIcon, navBarAction: Action, unreadNotifications: Int) {
        Timber.d("addNavBarIconToToolBar: $navBarIcon")
        // The icon is resolved on the calling thread before the coroutine starts. A UrlIcon with
        // no context or no decoded bitmap, or any other icon kind, yields null, and the menu item
        // then shows no icon.
        val icon =
            when (navBarIcon) {
                is NavBarIcon.ImageIcon.DrawableIcon -> navBarIcon.drawable
                is NavBarIcon.ImageIcon.UrlIcon -> {
                    context?.let { ctx ->
                        val bitmap = ctx.loadBitmap(navBarIcon.url.toUri())
                        bitmap?.let { BitmapDrawable(resources, it) }
                    }
                }
                else -> null
            }
        // Uses the view lifecycle, so this must only be called while the fragment has a view. The
        // toolbar work is also cancelled with that view.
        viewLifecycleOwner.lifecycleScope.launch {
            toolbar?.let { toolbar ->
                val itemId = 500
                // Clearing first keeps a single nav bar item. addToolbarAction and resetNavBar
                // clear the same menu, so whichever call runs last decides what the toolbar shows.
                toolbar.menu?.clear()
                val item = toolbar.menu.add(0, itemId, 0, "")
                // mutate() gives this item its own drawable state, so the tint does not spread to
                // other users of the same drawable.
                item.icon = icon?.mutate()?.apply {
                    toolbar.context?.let { setTint(it.getColorCompat(R.color.color_primary)) }
                }
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                // A badge is attached only for a positive count. With maxCharacterCount 2 the
                // badge shows at most one digit plus "+", so 15 unread shows as "9+".
                if (unreadNotifications > 0) {
                    val badge = BadgeDrawable.create(toolbar.context)
                    badge.number = unreadNotifications
                    badge.horizontalOffset = toolbar.resources.getDimensionPixelOffset(R.dimen.spacing_xs)
                    badge.maxCharacterCount = 2
                    BadgeUtils.attachBadgeDrawable(badge, toolbar, item.itemId)
                }
                // Returns true only for item 500, consuming the click. Any other id returns false
                // and is left to other handlers. OpenModal and unknown action kinds do nothing.
                toolbar.setSafeMenuItemClickListener { menuItem ->
                    if (menuItem?.itemId == itemId) {
                        when (navBarAction) {
                            is Action.WebAction -> webViewModel.runJsAction(navBarAction.jsAction)
                            is Action.NativeAction.OpenModal -> Unit
                            is Action.NativeAction.ShareContent -> {
                                // Tracks the optional per-item event first, then share_clicked,
                                // then opens the share sheet through the main activity's container
                                // activity. A missing dialog title becomes an empty string.
                                val analytics = analyticsUtils
                                navBarAction.gaTrackClick?.let { analytics.trackInWebView(it) }
                                analytics.track("share_clicked")
                                getMainActivity()?.getContainerActivity()?.let {
                                    it.shareContent(
                                        navBarAction.dialogTitle ?: "",
                                        "text/plain",
                                        navBarAction.text,
                                        navBarAction.subject
                                    )
                                }
                            }
                            else -> Unit
                        }
                        true
                    } else {
                        false
                    }
                }
            }
        }
    }

    override fun setProgress(progress: Int) {
        mProgressBar.progress = progress
    }

    override fun getMainViewModel(): MainViewModel? {
        return getMainActivity()?.getMainViewModel()
    }

    override fun showBackIcon() {
        toolbar?.setNavigationIcon(R.drawable.prism_ic_back)
    }

    /**
     * Hides the keyboard both natively and inside the page, then refreshes the user state. It does
     * not navigate back itself.
     */
    override fun onBackPressed() {
        getHostActivity()?.let { it.hideKeyboard(it.window.decorView.rootView) }
        webViewModel.hideKeyboard()
        getMainViewModel()?.refreshUserState()

    }

    /**
     * The click is forwarded only when the view model implements the toolbar click listener;
     * otherwise toolbar taps are ignored.
     */
    override fun setupGroupClickListener() {
        toolbar?.setOnClickListener {
            (webViewModel as? ToolbarHelper.OnToolbarClickListener)?.onToolbarClick()
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface")
    private fun configureWebView(webView: NestedScrollWebView) {
        webView.settings.apply {
            setGeolocationEnabled(true)
            javaScriptEnabled = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            domStorageEnabled = true
            databaseEnabled = true
        }

        // The user agent reflects the connection type at configure time only. It is not updated
        // when the connection changes later.
        webViewCore.applyUserAgent(webView, networkManager.getConnectionType())
        attachScrollListener()
        attachOffsetListener()
        val jsInterface = this.jsInterface
        bindJsInterface(jsInterface)
        // Page scripts reach jsInterface under this global name, so renaming it breaks every page
        // that calls it.
        webView.addJavascriptInterface(jsInterface, "androidAppUsersProxy")
        webView.webViewClient = webViewModel.getWebViewClient()
        webView.webChromeClient = webViewModel.getWebChromeClient()
        webViewModel.refreshPage()
        webView.resetNestedScroll()
    }

    /**
     * Pairs with removeScrollListener, which onNavigationCleared calls; both rely on the single
     * lazy scrollListener instance.
     */
    fun attachScrollListener() {
        webView?.viewTreeObserver?.addOnScrollChangedListener(this.scrollListener)
    }

    fun removeScrollListener() {
        webView?.viewTreeObserver?.removeOnScrollChangedListener(this.scrollListener)
    }

    fun attachOffsetListener() {
        // AppBarLayout reports 0 when fully expanded and increasingly negative offsets as it
        // collapses. The view model receives the raw value.
        appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset -> webViewModel.setAppBarOffset(verticalOffset) })
    }

    override fun isFragmentAdded(): Boolean {
        return isAdded
    }

    /**
     * Only the name "filter", matched case-insensitively, adds a button; "Filter" matches but
     * "filters" does not. Any other name just clears the menu and sets the right padding to 0.
     */
    override fun addToolbarAction(iconName: String, onClickListener: View.OnClickListener) {
        val context = context ?: return
        toolbar?.menu?.clear()
        val isFilter = iconName.equals("filter", true)
        if (isFilter) {
            val button = createFilterButton(context)
            button.setText(R.string.title_filter)
            button.setOnClickListener(onClickListener)
            button.background = context.getDrawableCompat(R.drawable.selector_toolbar_filters_empty)
            val item = toolbar?.menu?.add(getString(R.string.title_filter))
            item?.actionView = button
            item?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        toolbar?.setPadding(0, 0, if (isFilter) context.resources.getDimensionPixelOffset(R.dimen.spacing_small) else 0, 0)
    }

    /**
     * The four-argument constructor with defStyleAttr 0 applies the style resource directly.
     * Horizontal padding is spacing_large and vertical padding is spacing_small. A plain float
     * textSize is read as sp.
     */
    private fun createFilterButton(context: Context): Button = Button(context, null, 0, R.style.font_small_semibold).apply {
        isAllCaps = false
        gravity = Gravity.CENTER
        context.resources.getDimensionPixelOffset(R.dimen.spacing_large).also {
            val vertical = context.resources.getDimensionPixelOffset(R.dimen.spacing_small)
            setPadding(
                it,
                vertical,
                it,
                vertical
            )
        }
        textSize = 13F
    }

    /**
     * The page reloads when the flag demands it or when navigation is at top level; otherwise
     * nothing happens. Both branches do the same thing.
     */
    override fun onNavigationChanged(isAdapterShown: Boolean, isTopLevel: Boolean) {
        if (flagSystemManager.shouldAlwaysReloadWebView()) {
            reloadPage()
            return
        }
        if (isTopLevel) {
            reloadPage()
            return
        }
    }

    /**
     * Passing false dismisses the screen instead of disabling the back action.
     */
    override fun setBackEnabled(enabled: Boolean) {
        if (enabled) {
            setBackEnabled()
        } else {
            dismiss()
        }
    }

    override fun showProgress() {
        mProgressBar.visible()
    }

    override fun hideProgress() {
        mProgressBar.gone()
    }

    /**
     * Passes null to the view model's loadUrl, then hides the error view.
     */
    override fun hideLoading() {
        webViewModel.loadUrl(null)
        errorConnectionView.hide()
    }

    /** A tab's root is set up while another tab shows, so its page loads when the tab is shown. */
    override fun onShowView() {
        super.onShowView()
        webViewModel.refreshPage()
    }

    override fun onResume2() {
        getHostActivity()?.let { it.hideKeyboard(it.window.decorView.rootView) }
    }

    /**
     * This is usually the first access to webViewModel, which runs its factory here. The screen
     * model is assigned only when the host activity implements MainScreenView.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (getHostActivity() as? MainScreenView)?.let {
            webViewModel.screenModel = it
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Logs the value returned by getCurrentUrl and the current tab index. A missing main view
        // model puts null for currentTab.
        val bundle = Bundle().apply {
            putString("url", getCurrentUrl())
            putString("currentTab", getMainViewModel()?.getTabIndex()?.toString())
        }
        context?.let {
            FirebaseAnalytics.getInstance(it).logEvent("onDestroy", bundle)
        }
        webViewModel.destroyWebView()
    }

    override fun refreshContent() {
        webViewModel.refreshContent()
    }

    /**
     * Returns the view model's getTitle() result. Both analytics events log it under the "url"
     * key.
     */
    fun getCurrentUrl() = webViewModel.getTitle()

    /**
     * Reloads only once a page has a URL, so calls made before the first load do nothing. Back is
     * enabled before reloading.
     */
    override fun reloadPage() {
        if (webView != null && webView?.url != null) {
            setBackEnabled()
            webView?.reload()
        }
    }

    override fun canGoBack(): Boolean {
        return webViewModel.canGoBack()
    }

    override fun goBack(): Boolean {
        return webViewModel.goBack()
    }

    /**
     * True only when the main view model's chat controller is this very fragment instance (a
     * reference comparison).
     */
    override val isActive: Boolean get() {
        return getMainViewModel()?.getChatController() == this
    }

    override fun getContainerActivity(): FragmentActivity? {
        return activity
    }

    override fun onNavigationCleared() {
        removeScrollListener()
    }

    override fun getWebView(): NestedScrollWebView? = webView

    override fun getHostActivity(): Activity? = activity

    override val webFragment: WebPageHost get() = this

    override fun loadUrl(url: String) = webViewModel.loadUrl(url)

    override fun refreshPage() = webViewModel.refreshPage()

    override fun setToolbarVisible(visible: Boolean) {
        appBarLayout?.setExpanded(visible, true)
    }

    /** The page is not the tab's first one: the back arrow shows. */
    override fun showError() = setBackEnabled()

    override fun hideError() = errorConnectionView.hide()

    /**
     * True when the view model's loadingState equals 0.
     */
    override fun isLoading(): Boolean = webViewModel.loadingState == 0

    override fun setupWebView() {
        mProgressBar.progress = 0
    }

    override fun setupViews() {
        setupNavigationClick()
        setupGroupClickListener()
    }

    override fun onLoadStarted() = showProgress()

    override fun onPageLoaded() = hideProgress()

    override fun updateProgress(progress: Int) = setProgress(progress)

    override fun isScreenVisible(): Boolean = isVisible

    /**
     * Requires both an attached fragment and an existing view, so error UI is not touched during
     * attach or after the view is gone.
     */
    override fun canShowError(): Boolean = isAdded && view != null

    override fun scrollToTop() = webViewModel.scrollToTop()

    /**
     * Clears both the view model's stored actions and the visible menu, so a later click cannot
     * fire a stale action.
     */
    override fun resetNavBar() {
        webViewModel.clearNavBarActions()
        toolbar?.menu?.clear()
    }

    companion object {

        /**
         * provider is kept on the instance rather than in the bundle, because a bundle cannot hold
         * it.
         */
        fun newInstance(
            url: String,
            webViewTitle: Int,
            webViewDrawableIcon: Int,
            screenType: Int,
            density: Float,
            index: Int,
            fromNativePart: Boolean = false,
            calledFromPlanningTools: Boolean = false,
            provider: FragmentNavigator? = null
        ) = WebViewFragment().apply {
            // index is passed in the position slot of createArguments, and webViewTitle and
            // webViewDrawableIcon are resource ids stored as ints.
            arguments =
                createArguments(
                    url,
                    webViewTitle,
                    webViewDrawableIcon,
                    screenType,
                    density,
                    index,
                    fromNativePart,
                    calledFromPlanningTools
                )
            provider?.let {
                this.provider = it
            }
        }
    }

    /**
     * Writes the same keys the view model factory reads. Changing one side without the other
     * silently yields the defaults.
     */
    private fun createArguments(
        url: String,
        title: Int,
        icon: Int,
        screenSize: Int,
        density: Float,
        position: Int,
        fromNativePart: Boolean,
        fromPlanningTools: Boolean
    ): Bundle {
        val bundle = Bundle()
        bundle.putString("WebViewFragment\$Url", url)
        bundle.putInt("WebViewFragment\$Title", title)
        bundle.putInt("WebViewFragment\$Icon", icon)
        bundle.putInt("WebViewFragment\$Position", position)
        bundle.putInt("WebViewFragment\$ScreenSize", screenSize)
        bundle.putFloat("WebViewFragment\$Density", density)
        bundle.putBoolean("WebViewFragment\$CalledFromNativePart", fromNativePart)
        bundle.putBoolean("WebViewFragment\$CalledFromPlanningTools", fromPlanningTools)
        return bundle
    }

    override fun getMainActivity(): MainScreenView? {
        return getHostActivity() as? MainScreenView
    }

    override fun setWebTitle(title: String?) {
        webViewModel.updateTitle(title)
    }

    override fun setupNavigationClick() {
        toolbar?.setNavigationOnClickListener { webViewModel.goBack() }
    }

    /**
     * Shows the connection error over the page, whichever bars stay shown.
     */
    override fun updateToolbar(noInternet: Boolean, forceScaleSupport: Boolean, calledOnError: Boolean, trackingInfo: String) {
        errorConnectionView.showError(noInternet, trackingInfo)
        // Picks the connectivity title when there is no internet, otherwise the generic API error
        // title.
        setTitle(getString(if (noInternet) R.string.title_action_bar_connectivity else R.string.api_error_connection_title))
    }

    override fun hideBackIcon() {
        toolbar?.navigationIcon = null
    }

    override fun isNavBarVisible(): Boolean {
        return webViewModel.isNavBarVisible()
    }

    /**
     * Shared events are set up only after the activity is created, so the view model's layout and
     * WebView from onCreateView already exist.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        webViewModel.setSharedEvents()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 102 with RESULT_OK reacts, by showing the main content. Every other
        // result is ignored here.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            getMainViewModel()?.showMainContent()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        webViewModel.showEmptyState()
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container itself.
        val root = (inflater.inflate(R.layout.fragment_webview, container, false))
        this.container = root.findViewById<ViewGroup>(R.id.rootView)
        bindViews(root)
        val bundle = Bundle().apply {
            putString("url", getCurrentUrl())
            putString("currentTab", getMainViewModel()?.getTabIndex()?.toString())
        }
        context?.let {
            FirebaseAnalytics.getInstance(it).logEvent("onCreateView", bundle)
        }

        val viewModel = this.webViewModel
        viewModel.showEmptyState()
        // The host is passed only if it implements MainScreenView, otherwise null.
        viewModel.inflateLayout(inflater, container, getHostActivity() as? MainScreenView)
        // configureWebView runs only when the layout contains the WebView. Without it there is no
        // bridge, no clients and no refresh.
        webView?.also {
            configureWebView(it)
        }
        // The error view is set up last, after the view model has inflated its layout and
        // configured the page.
        errorConnectionView.setup(viewModel, this)
        return root
    }

    /**
     * Every id must exist in the layout. A missing one leaves a nullable view null, while
     * assigning null to mProgressBar or errorConnectionView, which are declared non-null, throws.
     */
    private fun bindViews(root: View) {
        webView = root.findViewById(R.id.webview)
        appBarLayout = root.findViewById(R.id.appBarLayout)
        toolbar = root.findViewById(R.id.toolbar)
        mProgressBar = root.findViewById(R.id.progress)
        errorConnectionView = root.findViewById(R.id.layout_connectionError)
    }
}
