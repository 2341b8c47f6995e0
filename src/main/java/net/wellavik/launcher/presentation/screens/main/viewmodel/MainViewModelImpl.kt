/*
 * Runs the main screen's navigation and its session-wide state. onCreated builds the tab bar from
 * GetMainTabs, gives each tab except the menu tab one root screen in the DeepNavigationController,
 * and starts the session prompts. Code here changes tabs only by selecting a tab in the bar, so
 * every change goes through the tab listener into onTabChosen, which keeps selectedTab and
 * previousTab and switches the stack. URLs from intents, notifications and web pages go through
 * openUrl: the NavigationHandler can open them natively, the owning IntentTab can show its root,
 * or a web screen is pushed on the tab. attach must come before onCreated, and clear detaches the
 * bar listener and the activity.
 */
package net.wellavik.launcher.presentation.screens.main.viewmodel

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.material.tabs.TabLayout
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import io.reactivex.disposables.CompositeDisposable
import java.net.URL
import net.wellavik.core.core_domain_chat.managers.ChatEventsManager
import net.wellavik.core.core_domain_chat.managers.ChatManager
import net.wellavik.core.core_domain_chat.managers.ChatSessionHandler
import net.wellavik.core.core_domain_review.usecases.setappversion.SetAppVersionUseCase
import net.wellavik.launcher.managers.ConciergeChatManager
import net.wellavik.core.core_domain_tracking.deeplink.DeepLinkTracker
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.DeepNavigationController
import net.wellavik.launcher.data.entities.maintab.ContentTab
import net.wellavik.launcher.data.entities.maintab.IntentTab
import net.wellavik.launcher.data.entities.maintab.MainTab
import net.wellavik.launcher.data.entities.maintab.MainTabMenu
import net.wellavik.launcher.data.entities.maintab.PresetTab
import net.wellavik.launcher.domain.usecases.GetMainTabs
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.launcher.presentation.core.Screen
import net.wellavik.launcher.presentation.core.WebViewHost
import net.wellavik.launcher.presentation.core.navigation.NavigationHandler
import net.wellavik.launcher.presentation.screens.main.MainScreenView
import net.wellavik.launcher.presentation.screens.main.chat.ChatView
import net.wellavik.launcher.presentation.screens.main.model.MainScreenModel
import net.wellavik.launcher.presentation.screens.main.reviews.ReviewsView
import net.wellavik.launcher.presentation.screens.main.userstate.UserStateManager
import net.wellavik.launcher.presentation.screens.providers.FragmentNavigator
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.hub.ProvidersHubFragment
import net.wellavik.launcher.presentation.screens.providers.vendors.VendorsFragment
import net.wellavik.launcher.presentation.screens.providers.vendors.VendorsSearchState
import net.wellavik.launcher.presentation.screens.webview.WebViewFragment
import net.wellavik.launcher.presentation.screens.webview.WebViewTabHost
import net.wellavik.launcher.utils.ImageRequest
import net.wellavik.launcher.utils.WebUtils
import net.wellavik.libraries.android.extensions.getAppVersionName
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.httpclient.client.HttpCallSummary
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.libraries.lib_session.usecases.addnewsession.AddNewSessionUseCase
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.navigation_structure.interfaces.NavigationEntry
import net.wellavik.planner.android.utils.AndroidVersion
import net.wellavik.planner.core_surveys.managers.SurveysManager
import net.wellavik.planner.features.reviews.managers.HappyMomentsManager
import net.wellavik.planner.features.reviews.viewmodel.ReviewContract
import net.wellavik.planner.libs.lib_consent.managers.ConsentManager
import net.wellavik.planner.lib.legacy.providers.LegacyProvider
import net.wellavik.planner.multi.auth.activities.auth.model.AuthInput
import net.wellavik.planner.multi.auth.activities.auth.model.AuthResult
import net.wellavik.planner.multi.auth.activities.auth.model.AuthTracking
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.ChecklistFragment
import net.wellavik.planner.multi.home.presentation.fragments.HomeFragment
import net.mariages.launcher.R

/**
 * The main screen's view model: it builds the tab bar from [GetMainTabs], keeps one stack of
 * screens per tab in the [DeepNavigationController], routes the URLs it is given to a native
 * screen ([NavigationHandler]) or to a web screen of the tab that owns them, and slides the bottom
 * bars with the pages' scroll.
 */
class MainViewModelImpl(
    private val params: MainViewModelParams,
    private val context: Context,
    private val getMainTabs: GetMainTabs,
    private val deepNavigation: DeepNavigationController,
    private val navigationHandler: NavigationHandler,
    private val deepLinkTracker: DeepLinkTracker,
    private val userStateManager: UserStateManager,
    private val userProvider: UserProvider,
    private val environmentProvider: EnvironmentProvider,
    private val featureFlags: FeatureFlags,
    private val reviewContract: ReviewContract,
    private val addNewSessionUseCase: AddNewSessionUseCase,
    private val happyMomentsManager: HappyMomentsManager,
    private val surveysManager: SurveysManager,
    private val setAppVersionUseCase: SetAppVersionUseCase,
    private val consentManager: ConsentManager,
    private val eventTracker: EventTracker,
    private val trackingApi: TrackingApi,
    private val webUtils: WebUtils,
    private val chatManager: ChatManager,
    private val conciergeChatManager: ConciergeChatManager,
) : MainViewModel, BottomBarInterface, WebViewTabHost, ChatView, ChatSessionHandler, LegacyProvider {

    /**
     * Only onLoginStateChanged sets a value here, and it is always ReloadWebViews content.
     */
    private val viewState = MutableLiveData<ViewState>()
    /**
     * Exposed through getDisposables so other code can add subscriptions; clear() disposes all of
     * them.
     */
    private val disposables = CompositeDisposable()
    /**
     * Set by attach and nulled by clear. The session prompts, the removal of restored fragments,
     * preloadUrl, openFilters and the chat check all skip their work while this is null.
     */
    private var activity: AppCompatActivity? = null
    /**
     * Always the view held by params; bindView only checks that the given view is this same
     * instance.
     */
    private val view: MainScreenView get() = params.mainView

    /**
     * Filled once in onCreated in the order the tabs are added to the bar, so an index here is a
     * tab position in the bar. It stays empty until then.
     */
    override var tabs: List<MainTab> = emptyList()
        private set
    /**
     * Written by onCreated and by onTabChosen after a bar selection, and stored in the saved state
     * under SELECTED_TAB.
     */
    override var selectedTab = 0
    /**
     * True only while deepNavigation.changeTab runs inside onTabChosen.
     */
    override var isNavigating = false
    /**
     * Stays null until the first real tab change.
     */
    private var previousTab: Int? = null
    /**
     * Read only when a web screen is created, so a change affects later web screens and not
     * existing ones.
     */
    private var screenType = 0
    private var initialUrlLoaded = false
    /**
     * Passed to each WebViewFragment at creation; openPlanningTool sets it only for the span of
     * its openUrl call.
     */
    private var planningToolOpen = false
    private var planningToolOrigin: Int? = null
    private var sharing = false
    private var lastLoginState: Boolean? = null
    private var pendingImageRequest: ImageRequest? = null
    private var avatarUrl: String? = null
    /**
     * Both counts sum into the one badge on tab 0. For example, 3 notifications and 2 messages
     * show 5.
     */
    private var notificationsCount = 0
    private var inboxCount = 0

    /**
     * The web screens store their scroll state here through the bottom-bar interfaces; only
     * translateBars moves views.
     */
    private var barsOffset = 0f
    private var lastScrollY = 0f

    /**
     * Added in onCreated after tab 0 is selected and removed in clear().
     */
    private val tabListener = object : TabLayout.OnTabSelectedListener {
        // Fires for user taps and for the select() calls in switchTo, which makes this the single
        // path for tab changes.
        override fun onTabSelected(tab: TabLayout.Tab) = onTabChosen(tab.position)

        override fun onTabUnselected(tab: TabLayout.Tab) {}

        // Tapping the shown tab again brings its stack back to the root.
        override fun onTabReselected(tab: TabLayout.Tab) = params.onTabSelected(tab.position)
    }

    override fun getViewState(): LiveData<ViewState> = viewState

    /**
     * Lets callers add subscriptions whose lifetime ends with clear().
     */
    override fun getDisposables(): CompositeDisposable = disposables

    /**
     * Call this before onCreated. Without an activity, onCreated cannot drop restored fragments
     * and startSession shows no prompt.
     */
    override fun attach(activity: AppCompatActivity) {
        this.activity = activity
    }

    override fun bindView(view: MainScreenView) {
        // The view is the one of the parameters; binding only checks they are the same screen.
        check(view === params.mainView) { "The main view model belongs to another screen" }
    }

    /** Builds the tabs: one root screen per tab (the menu tab opens the more menu instead). */
    override fun onCreated() {
        // Read once per creation. Later calls to this method rebuild the tabs from a fresh list.
        tabs = getMainTabs.getMainTabs()
        val tabLayout = view.getTabBar()
        // Clears any earlier tabs so that building again does not duplicate them. Passing false to
        // addTab adds each tab without selecting it.
        tabLayout.removeAllTabs()
        tabs.forEach { tab -> tabLayout.addTab(tabLayout.newTab().setText(tab.titleRes).setIcon(tab.iconRes), false) }
        // A screen created again from saved state (a configuration change, a process the system ended) drops the
        // tabs' restored screens and the last screen's stacks: the tabs are built anew below, one screen each.
        deepNavigation.setTabStacks(ArrayList())
        // Fragments left in the navigation container are removed with commitNow, so they are gone
        // before the new root screens are inserted.
        activity?.supportFragmentManager?.let { fragments ->
            val restored = fragments.fragments.filter { it.id == deepNavigation.getContainerId() }
            if (restored.isNotEmpty()) fragments.beginTransaction().apply { restored.forEach(::remove) }.commitNow()
        }
        // The menu tab is skipped because createRootScreen throws for it. The other tabs keep
        // their bar index as their insert position.
        tabs.forEachIndexed { index, tab ->
            if (tab !is MainTabMenu) deepNavigation.insertScreen(index, createRootScreen(tab, index))
        }
        // Runs the insert transactions right away so the root screens exist before changeTab(0)
        // shows the first one.
        activity?.supportFragmentManager?.executePendingTransactions()
        // Shown as a tab change, so the first tab's screen hears it was selected, as later ones do.
        deepNavigation.changeTab(0)
        // Tab 0 is selected in the bar before the listener is added, so the first selection does
        // not run onTabChosen and tracks no click.
        selectedTab = 0
        tabLayout.getTabAt(0)?.select()
        tabLayout.addOnTabSelectedListener(tabListener)
        // Sets the baseline for refreshUserState, so the onResume after creation publishes nothing
        // unless the state has changed.
        lastLoginState = userStateManager.currentUserState()
        startSession()
    }

    /**
     * Counts the new session (the review prompt's rules, the happy moments, the session counters),
     * then shows the first prompt due: the consent, a survey, or the review layer.
     */
    private fun startSession() {
        // The version and session counters are recorded even without an activity; only the prompts
        // below need one.
        val appVersion = context.getAppVersionName()
        reviewContract.onSessionStarted(appVersion)
        setAppVersionUseCase(appVersion)
        addNewSessionUseCase()
        happyMomentsManager.onSessionStarted()
        val activity = activity ?: return
        // Shows at most one prompt per session, with consent first, then a survey, then the review
        // layer.
        when {
            featureFlags.isConsentEnabled() && consentManager.shouldShowConsent() -> consentManager.showConsent(activity)
            surveysManager.isAvailable -> surveysManager.show()
            // The review dialog appears only when the view also implements ReviewsView.
            featureFlags.isAppReviewEnabled() && reviewContract.hasToOpenReviewLayer() ->
                (view as? ReviewsView)?.showReviewsDialog(getSession(), shouldUseReviewsApi = true)
        }
    }

    /**
     * Called only from onCreated, which filters out MainTabMenu before it gets here.
     */
    private fun createRootScreen(tab: MainTab, index: Int): NavigationEntry = when (tab) {
        is PresetTab -> when (tab.kind) {
            PresetTab.PresetTabKind.HOME -> HomeFragment.create(chatManager)
            // The vendors hub gets this view model as its host and a login callback that refreshes
            // the hub once the user logs in.
            PresetTab.PresetTabKind.VENDORS -> ProvidersHubFragment.newInstance(this) { hub ->
                view.showLogin({ hub.onScreenUpdate() }, null, null, false,
                    net.wellavik.core.core_domain_tracking.domain.entities.OriginZone.MENU)
            }
        }
        is ContentTab -> ChecklistFragment.newInstance(this, null, false) { fab -> view.setFabConfiguration(fab) }
        is IntentTab -> createWebScreen(tab.url.toString(), index, tab.titleRes, tab.iconRes, false)
        is MainTabMenu -> error("The menu tab has no screen")
    }

    /**
     * Tab roots pass fromNativePart false with the tab's title and icon. Pushed pages use the
     * defaults: true, with 0 for title and icon. The current screenType and planningToolOpen are
     * captured at creation.
     */
    private fun createWebScreen(url: String, index: Int, title: Int = 0, icon: Int = 0, fromNativePart: Boolean = true) =
        WebViewFragment.newInstance(
            url, title, icon, screenType, context.resources.displayMetrics.density, index,
            fromNativePart, planningToolOpen, view as? FragmentNavigator
        )

    /**
     * A position outside the tabs is ignored. Every other tap, the menu tab included, tracks the
     * tab's click.
     */
    private fun onTabChosen(position: Int) {
        val tab = tabs.getOrNull(position) ?: return
        trackingApi.trackInWebView(tab.clickTrack())
        // Selecting selectedTab again re-enters this method with an unchanged position, which only
        // tracks and changes nothing.
        if (tab is MainTabMenu) {
            // The menu tab shows the more menu over the current tab, which stays selected.
            params.slidingPanel.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
            view.getTabBar().getTabAt(selectedTab)?.select()
            return
        }
        // Reselecting the same tab changes nothing here; onTabReselected handles that case.
        if (position != selectedTab) {
            previousTab = selectedTab
            selectedTab = position
            // isNavigating brackets the stack switch so code called during changeTab can read that
            // a tab change is in progress.
            isNavigating = true
            deepNavigation.changeTab(position)
            isNavigating = false
        }
    }

    /** Moves the tab bar (and with it the screens) to [position]. */
    private fun switchTo(position: Int) {
        // Does nothing when the tab is already selected. Before onCreated adds the listener, this
        // selects the tab in the bar without changing selectedTab.
        if (position != selectedTab) view.getTabBar().getTabAt(position)?.select()
    }

    override fun onStarted() {}

    /**
     * Publishes a login change that happened while the screen was away.
     */
    override fun onResume() {
        refreshUserState()
    }

    override fun onPause() {}

    override fun onStopped() {}

    override fun onAppForegrounded() {
        refreshUserState()
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // Only the tab index is saved; the stacks are rebuilt by onCreated.
        savedInstanceState.putInt(SELECTED_TAB, selectedTab)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // The current tab is the fallback, so a bundle without the key changes nothing.
        switchTo(savedInstanceState.getInt(SELECTED_TAB, selectedTab))
    }

    override fun clear() {
        // Disposes every added subscription, then detaches from the bar and the activity.
        disposables.clear()
        view.getTabBar().removeOnTabSelectedListener(tabListener)
        activity = null
    }

    /** A link the main screen was started with ("URL", written by the splash) is routed to its tab. */
    override fun handleIntent(intent: Intent) {
        // The URL extra wins over the intent's data. With neither, the intent is ignored.
        val url = intent.getStringExtra(URL_EXTRA) ?: intent.dataString ?: return
        // The router picks the tab that owns the link.
        val tab = navigationHandler.findTabIndex(url, tabs)
        // A link with a referrer is tracked with it once its page in [tab] has loaded.
        (intent.extras?.get(Intent.EXTRA_REFERRER) as? Uri)?.let { referrer ->
            deepLinkTracker.saveDeepLink(url)
            // The referrer is recorded next to the link, along with the target tab for the
            // tracker's retries.
            deepLinkTracker.setDeepLink(referrer.toString())
            deepLinkTracker.setRetryCount(tab)
        }
        // The link opens in its tab without clearing the stack or forcing a reload.
        openUrl(url, tab, false, false, true)
    }

    override fun onNewIntent(intent: Intent?) {
        // A null intent is ignored.
        if (intent != null) handleIntent(intent)
    }

    /**
     * Each press takes the first step that applies: collapse the more menu, step back in the page
     * history, pop the tab's stack, return to tab 0, then hand the press to the activity.
     */
    override fun onBackPressed() {
        val panel = params.slidingPanel
        val screen = deepNavigation.getCurrentScreen()
        when {
            panel.panelState == SlidingUpPanelLayout.PanelState.EXPANDED ->
                panel.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
            // Applies only when the current screen reports history. Its WebView goes back when it
            // is a WebViewHost.
            screen is Screen && screen.canGoBack() -> (screen as? WebViewHost)?.getWebView()?.goBack()
            deepNavigation.getScreensInTab(selectedTab).size > 1 -> deepNavigation.handleBack()
            // For example, on tab 2 with only its root, a press goes to tab 0, and the next press
            // on tab 0's root leaves through onSuperBackPressed.
            selectedTab != 0 -> switchTo(0)
            else -> view.onSuperBackPressed()
        }
    }

    // Tabs

    override fun getTabIndex(): Int = selectedTab

    override fun getCurrentTab(): Int = selectedTab

    /**
     * Null until the first tab change.
     */
    override fun getPreviousTab(): Int? = previousTab

    /** The planner tab, or the first tab when the bar has none. */
    override fun getPlanningTab(): Int = tabs.indexOfFirst { it is ContentTab }.takeIf { it >= 0 } ?: 0

    override fun getNavigationState(): Int = selectedTab

    /**
     * Only web screens created after this call get the new type.
     */
    override fun setScreenType(screenType: Int) {
        this.screenType = screenType
    }

    /**
     * Goes through the bar, so the listener updates selectedTab and switches the stack.
     */
    override fun openTab(position: Int) = switchTo(position)

    override fun openSection(section: Int, animate: Boolean) {
        switchTo(section)
        // Shows the current screen of the tab switched to.
        deepNavigation.showCurrentScreenAfterReturn()
    }

    /** The unread notifications and messages both show on the home tab, where the inbox opens. */
    override fun setNotificationsBadge(count: Int?) {
        // A null or negative count counts as 0.
        notificationsCount = count?.coerceAtLeast(0) ?: 0
        setBadge(0, notificationsCount + inboxCount)
    }

    override fun setInboxBadge(count: Int?) {
        inboxCount = count?.coerceAtLeast(0) ?: 0
        setBadge(0, notificationsCount + inboxCount)
    }

    /**
     * For example, with 2 unread messages, reading 4 gives -2, which setInboxBadge stores as 0.
     */
    override fun decreaseInboxBadge(read: Int) = setInboxBadge(inboxCount - read)

    private fun setBadge(position: Int, count: Int?) {
        val tab = view.getTabBar().getTabAt(position) ?: return
        // The badge is removed at zero or less, otherwise it shows the count.
        if (count == null || count <= 0) tab.removeBadge() else tab.orCreateBadge.number = count
    }

    // Screens

    override fun getCurrentScreen(): NavigationEntry? = deepNavigation.getLastScreenOfTab(selectedTab)

    /**
     * The top of the selected tab's stack, or null when it is not a Fragment.
     */
    override fun getCurrentFragment(): Fragment? = getCurrentScreen() as? Fragment

    /**
     * Falls back to the tab's root screen when the top screen is not a Fragment.
     */
    override fun getVisibleFragment(): Fragment = getCurrentFragment() ?: getRootFragment()

    override fun getRootFragment(): Fragment = getTabFragment(selectedTab)

    /**
     * The first screen of the tab's stack.
     */
    override fun getTabFragment(position: Int): Fragment = deepNavigation.getRootScreenOfTab(position) as Fragment

    override fun getCurrentWebPage(): WebViewHost? = getCurrentScreen() as? WebViewHost

    override fun getWebNavigator(): MainViewModel.WebNavigator = object : MainViewModel.WebNavigator {
        override fun loadUrl(url: String) {
            val webView = getCurrentWebPage()?.getWebView()
            // Loads in the current page's WebView when there is one. Otherwise the URL goes
            // through openUrl in the selected tab.
            if (webView != null) webView.loadUrl(url) else openUrl(url, selectedTab, false, false, true)
        }
    }

    override fun reloadCurrentScreen() {
        // Does nothing unless the current screen is a web page.
        getCurrentWebPage()?.getWebView()?.reload()
    }

    override fun closeCurrentScreen() = deepNavigation.removeFragmentFromStackAndShowPrevious()

    /** [routeType] is the tab to show; [forceLogout] first ends the session of this device. */
    override fun navigateTo(routeType: Int, forceLogout: Boolean) {
        // Resets the user, marks the status "false" as revoked, and publishes the login change
        // before switching tabs.
        if (forceLogout) {
            userProvider.reset()
            userStateManager.setUserStatus("false", revokated = true)
            refreshUserState()
        }
        openSection(routeType, true)
    }

    override fun showMainContent() {
        view.showBottomNavigation()
    }

    /** The bars slid away with the previous page come back while the next one loads. */
    override fun onPageLoading() {
        // A translation of 0 puts both the bottom navigation and the floating buttons back in
        // place.
        translateBars(0f)
    }

    /** A page that failed loads again: the no-connection bar goes. */
    override fun onErrorRecovered() {
        params.hideNoInternet()
    }

    override fun isInitialUrlLoaded(): Boolean = initialUrlLoaded

    override fun setInitialUrlLoaded(loaded: Boolean) {
        // Only stored here; the web screens read it through isInitialUrlLoaded.
        initialUrlLoaded = loaded
    }

    // URLs

    /**
     * Shows [url] in [tab]: a page the router opens natively stays native, the tab's own start page
     * shows the tab's root, and any other page gets a web screen on top of the tab.
     */
    override fun openUrl(url: String?, tab: Int, clearStack: Boolean, forceReload: Boolean, animate: Boolean) {
        if (url.isNullOrEmpty()) return
        // An out-of-range tab or the menu tab falls back to 0. For example, tab 5 with four tabs
        // opens in tab 0.
        val target = tab.takeIf { it in tabs.indices && tabs[it] !is MainTabMenu } ?: 0
        // The tab changes, and its stack is cleared if asked, even when the URL then fails to
        // parse below.
        switchTo(target)
        if (clearStack) deepNavigation.clearTabStack(target, false)
        val nextUrl = runCatching { webUtils.toUrl(url) }.getOrNull() ?: return
        // The current page's URL is null when the top screen is not a web page or its URL does not
        // parse.
        val currentUrl = getCurrentWebPage()?.getWebView()?.url?.let { runCatching { webUtils.toUrl(it) }.getOrNull() }
        // When the router opens the URL itself, nothing else happens here.
        if (navigationHandler.handleNavigation(view, target, view, currentUrl, nextUrl,
                environmentProvider.webDomain, true, tabs)) return
        val owner = tabs[target] as? IntentTab
        // The tab's own start page shows the tab's root instead of a new screen.
        if (owner != null && owner.isOpenUrl(Uri.parse(url))) {
            deepNavigation.showCurrentScreenAfterReturn()
            if (forceReload) reloadCurrentScreen()
            return
        }
        pushWebScreen(url, target, animate)
    }

    override fun pushWebScreen(url: String, tab: Int, animate: Boolean) {
        switchTo(tab)
        // The URL is the stack tag of the pushed web screen.
        deepNavigation.addDeepScreen(createWebScreen(url, tab), tab, url, animate)
    }

    /** Loads [url] in a web screen kept out of sight, so the page is ready when it is opened. */
    override fun preloadUrl(url: String) {
        // Does nothing while no activity is attached.
        activity?.let { android.webkit.WebView(it).loadUrl(url) }
    }

    override fun onNotificationClicked(url: String?) {
        // An empty URL is ignored.
        if (!url.isNullOrEmpty()) openUrl(url, navigationHandler.findTabIndex(url, tabs), false, false, true)
    }

    override fun onHttpError(url: String) {
        // The failing URL goes out as an event to the event tracker's observers.
        eventTracker.getHttpErrorEvent().postValue(Event(url))
    }

    override fun onHttpCallFinished(summary: HttpCallSummary) {
        // No response code at all means the call never reached the server.
        if (!summary.isSuccessful && summary.responseCode == 0) params.showNoInternet() else params.hideNoInternet()
    }

    /**
     * The query and fragment are ignored, so "/list?page=1" and "/list?page=2" on the same host
     * count as the same navigation.
     */
    override fun isSameNavigation(oldUrl: URL, newUrl: URL): Boolean =
        oldUrl.host == newUrl.host && oldUrl.path == newUrl.path

    // Vendors

    override fun createVendorsScreen(title: String?, groupId: String?, sectorId: String?, filters: String?, position: Int): VendorsFragment {
        // The country id comes from the app's resources. The screen is pushed on tab [position],
        // and that tab is selected first.
        val screen = VendorsFragment.newInstance(title, groupId, sectorId, filters, context.getString(R.string.country_id), this)
        switchTo(position)
        deepNavigation.addDeepScreen(screen, position, VendorsFragment::class.java.name, true)
        // Returned so callers can go on configuring the screen, as searchVendors does with the
        // filters.
        return screen
    }

    override fun openBroadSearch(broadSearch: String): VendorsFragment {
        // Pushed on the tab shown now, with no tab change.
        val screen = VendorsFragment.newBroadSearchInstance(broadSearch, context.getString(R.string.country_id), this)
        deepNavigation.addDeepScreen(screen, selectedTab, VendorsFragment::class.java.name, true)
        return screen
    }

    override fun searchVendors(query: Map<String, Any>, category: String?, city: Provider.City?) {
        // The city is stored before the screen is created, and the filters are applied after the
        // push.
        VendorsSearchState.setCity(city)
        createVendorsScreen(category, null, null, null, selectedTab).applyFilters(query, true)
    }

    /** Shows the vendors tab's search. */
    override fun openSearch() {
        val vendorsTab = tabs.indexOfFirst { it is PresetTab && it.kind == PresetTab.PresetTabKind.VENDORS }
        // Does nothing when the bar has no vendors tab.
        if (vendorsTab >= 0) openSection(vendorsTab, true)
    }

    /** The category picker; its choice comes back to the activity under 11111. */
    override fun openFilters() {
        val activity = activity ?: return
        // Group and title are taken from the current screen when it is a vendor list, and are null
        // otherwise.
        val vendors = getCurrentScreen() as? VendorsFragment
        net.wellavik.launcher.presentation.screens.providers.filters.FiltersActivity.start(
            activity, vendors?.getGroupId(), vendors?.getTitle(), null, false
        )
    }

    // User

    override fun getSession(): UserEntity = userProvider.getUser()

    override fun getUserState(): UserStateManager = userStateManager

    /**
     * Returns the same flag as the user state manager's current state.
     */
    override fun hasWedding(): Boolean = userStateManager.currentUserState()

    /** Tells the screens when the site's sign-in state changed since it was last read. */
    override fun refreshUserState() {
        val logged = userStateManager.currentUserState()
        // Publishes only on a change. Repeated calls with the same state reach no observer.
        if (logged != lastLoginState) {
            lastLoginState = logged
            view.getSharedViewModel().loginChanged.value = logged
        }
    }

    override fun setAvatarUrl(url: String) {
        avatarUrl = url
    }

    /** The web screens load their pages again with the new session. */
    override fun onLoginStateChanged(isLogged: Boolean) {
        // Emits the same ReloadWebViews content whatever isLogged is.
        viewState.value = ViewState.Content(MainScreenModel.ReloadWebViews)
    }

    override fun openAuth(isRegister: Boolean, signUpInfo: String?, tracking: AuthTracking) {
        view.launchAuth(AuthInput(isRegister, signUpInfo, tracking))
    }

    override fun onAuthResult(result: AuthResult) {
        // A failed or cancelled authentication leaves the user state unchanged.
        if (result.isLogged) {
            userStateManager.setUserStatus("true", revokated = false)
            refreshUserState()
        }
    }

    /**
     * The link opens in [tab] like any other URL, stack kept.
     */
    override fun handlePostSignupAction(actionUrl: String, tab: Int) =
        openUrl(actionUrl, tab, false, false, true)

    // Planning tools, chat, menu

    /** Opens the tool chosen in the planning-tools sheet in the planner tab. */
    override fun openPlanningTool(authLink: String, unauthLink: String) {
        // The flag is true only during openUrl, so only a web screen created by this call carries
        // it. The planner tab's stack is cleared first.
        planningToolOpen = true
        // The link depends on the session's login state. The tab falls back to 0 when there is no
        // planner tab.
        openUrl(if (getSession().isLogged()) authLink else unauthLink, getPlanningTab(), true, false, true)
        planningToolOpen = false
    }

    override fun openConcierge(section: String?, source: String?) {
        chatManager.open()
        // Runs only when the current screen is a web page. A null section or source becomes an
        // empty string.
        getCurrentWebPage()?.getWebView()?.evaluateJavascript("openConcierge('${section.orEmpty()}', '${source.orEmpty()}');", null)
    }

    override fun setPlanningToolOpen(open: Boolean) {
        planningToolOpen = open
    }

    override fun setPlanningToolOrigin(origin: Int?) {
        planningToolOrigin = origin
    }

    /**
     * This view model itself serves as the chat controller.
     */
    override fun getChatController(): Any = this

    override fun getMoreMenu(): MainViewModel.MoreMenu = object : MainViewModel.MoreMenu {
        override fun isOpen() = params.slidingPanel.panelState == SlidingUpPanelLayout.PanelState.EXPANDED

        override fun close() {
            // close collapses the more menu to its resting state, while dismiss hides the panel
            // entirely.
            params.slidingPanel.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        }

        override fun dismiss() {
            params.slidingPanel.panelState = SlidingUpPanelLayout.PanelState.HIDDEN
        }
    }

    override fun onFloatingActionButtonClicked() {
        eventTracker.openPlanningToolEvent().postValue(Event(true))
    }

    override fun onPusherAvatarClicked() {
        // Opens the concierge with "pusher" as its source, then disables the pusher for
        // PUSHER_DELAY.
        openConcierge(null, "pusher")
        view.disablePusherTemporarily(PUSHER_DELAY)
    }

    override fun onBottomNavigationShown() = params.showFloatingButtons()

    override fun onBottomNavigationHidden() = params.hideFloatingButtons()

    override fun setSharing(sharing: Boolean) {
        this.sharing = sharing
    }

    /** The chat bubble checks the concierge chat of the page a native screen shows (its path). */
    override fun checkChat(tracking: NativeDataTracking?, nativeChatManager: ChatEventsManager) {
        // Nothing is checked while the chat is hidden.
        if (chatManager.isHidden()) return
        // The path is preferred over the URL. The last argument reports whether an activity is
        // still attached.
        conciergeChatManager.checkConciergeChat(tracking?.path ?: tracking?.url, nativeChatManager, this) { activity != null }
    }

    /** The concierge's avatar shows while its chat is open for the page. */
    override fun onChatStatus(available: Boolean, channelId: String?) {
        // GONE also frees the avatar's space in the layout.
        params.roundedImagePusher.visibility = if (available) android.view.View.VISIBLE else android.view.View.GONE
    }

    // Photos and location

    override fun getPendingImageRequest(): ImageRequest? = pendingImageRequest

    /** The camera needs its permission (and, before Android 13, the storage one): code 1. */
    override fun openCamera(activity: Activity) {
        // WRITE_EXTERNAL_STORAGE joins the list only before Android 13.
        val permissions = listOfNotNull(Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE.takeIf { !AndroidVersion.isAtLeastTiramisu() })
        // The photo is taken only when every permission in the list is granted; otherwise all of
        // them are requested.
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            view.takePhoto()
        } else {
            ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), 1)
        }
    }

    /** The gallery needs the storage permission before Android 13: code 3. */
    override fun openGallery(activity: Activity) {
        // From Android 13 the gallery opens without any permission check.
        if (AndroidVersion.isAtLeastTiramisu() || ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            view.pickImageFromGallery()
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 3)
        }
    }

    /**
     * The code is sent on to the shared image-action event as is.
     */
    override fun openCoverPicker() = openPicker(702)

    override fun openAvatarPicker() = openPicker(704)

    /** Opens the gallery for the photo a permission prompt held back; the home screen hears 702/704. */
    private fun openPicker(code: Int) {
        // Clears any held request before the shared view model hears the code.
        pendingImageRequest = null
        view.getSharedViewModel().getImageActionEvent().value = Event(code)
    }

    override fun onLocationPermissionResult(denied: Boolean) {
        // A granted location permission reloads the current web page.
        if (!denied) reloadCurrentScreen()
    }

    // Bottom bars (BottomBarInterface, WebViewTabHost)

    override fun getBottomBarVisibility(): Float {
        val height = view.getTabBar().height
        // The fraction of the bar still shown. For example, height 100 with translation 50 gives
        // 0.5. Before layout the height is 0, and the bar counts as fully shown.
        return if (height == 0) 1f else 1f - view.getBottomNavigation().translationY / height
    }

    override fun setNavigationTranslationY(translationY: Float) {
        view.getBottomNavigation().translationY = translationY
    }

    override fun setFloatingTranslationY(translationY: Float) = view.setFloatingButtonsTranslation(translationY)

    override fun getBarsOffset(): Float = barsOffset

    override fun setBarsOffset(offset: Float) {
        barsOffset = offset
    }

    override fun translateBars(offset: Float) {
        // The bottom navigation and the floating buttons move by the same offset.
        setNavigationTranslationY(offset)
        setFloatingTranslationY(offset)
    }

    override fun getLastScrollY(): Float = lastScrollY

    override fun setLastScrollY(scrollY: Float) {
        lastScrollY = scrollY
    }

    override fun handleUrl(url: String): Boolean {
        // A URL that does not parse returns false without asking the router.
        val nextUrl = runCatching { webUtils.toUrl(url) }.getOrNull() ?: return false
        // Routed in the selected tab with no current URL, so the result is the router's answer
        // alone.
        return navigationHandler.handleNavigation(view, selectedTab, view, null, nextUrl,
            environmentProvider.webDomain, true, tabs)
    }

    // The checklist's host (LegacyProvider)

    override fun isReady(): Boolean = userStateManager.currentUserState()

    /**
     * Always true for the checklist's host.
     */
    override fun isSearchEnabled(): Boolean = true

    companion object {
        /**
         * The intent extra read first by handleIntent.
         */
        const val URL_EXTRA = "URL"
        private const val SELECTED_TAB = "MainViewModel.selectedTab"
        /**
         * Passed to disablePusherTemporarily by onPusherAvatarClicked.
         */
        private const val PUSHER_DELAY = 1000
    }
}
