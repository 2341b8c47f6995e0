/*
 * Hosts the app's main tabbed screen: it inflates the layout, owns the bottom bar, tab bar,
 * floating buttons, alert bar and snackbars, and turns requests from web pages, fragments and view
 * models into navigation, dialogs and tracking. Most actions are forwarded to the injected
 * MainViewModel, which receives this activity, several views and callbacks into this class as
 * injection parameters, so it is first read only after onCreate has set the view binding. Fragment
 * navigation is delegated to a MainNavigator that onCreate attaches first. Requests arrive through
 * LiveData on the shared BaseViewModel and the EventTracker bus, wired once in observeEvents, and
 * through activity and permission results routed by request code. Back presses go through a
 * throttled subject to the view model rather than straight to the framework.
 */
package net.wellavik.launcher.presentation.screens.main

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.cpiz.android.bubbleview.BubbleTextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.makeramen.roundedimageview.RoundedImageView
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.net.MalformedURLException
import java.net.URL
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import net.wellavik.core.core_domain_tracking.domain.entities.OriginZone
import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity
import net.wellavik.core.core_domain_user.managers.SessionStorage
import net.wellavik.core.core_domain_user.providers.UrlsProvider
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.core.framework.extensions.loadUrlWithReferer as loadConfigured
import net.wellavik.core.framework.extensions.loadUrl as reloadConfigured
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.core.framework.utils.ClipboardHelper
import net.wellavik.core.framework.webview.WebViewSettings as WebViewConfigurator
import net.wellavik.core_navigation.navigation_structure.interfaces.NavigationContainerScreen
import net.wellavik.core_navigation.navigation_structure.interfaces.ReloadableScreen
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.DeepNavigationController
import net.wellavik.launcher.databinding.ActivityMainBinding
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.launcher.helpers.AnimatedExpandableListView
import net.wellavik.launcher.presentation.base.mvvm.BaseViewModel
import net.wellavik.launcher.presentation.core.BottomBarHost
import net.wellavik.launcher.presentation.core.WebViewHost
import net.wellavik.launcher.presentation.core.navigation.NavigationHandler
import net.wellavik.launcher.presentation.customviews.tools.planning.PlanningTool
import net.wellavik.launcher.presentation.customviews.tools.planning.views.PlanningToolView
import net.wellavik.launcher.presentation.homescreen.model.alert.Alert
import net.wellavik.launcher.presentation.screens.main.logindialog.LoginDialogDisplay
import net.wellavik.launcher.presentation.screens.main.logindialog.LoginDialogPresenter
import net.wellavik.launcher.presentation.screens.main.model.MainScreenModel
import net.wellavik.launcher.presentation.screens.main.postsignup.model.PostSignupConfig
import net.wellavik.launcher.presentation.screens.main.postsignup.model.PostSignupContract
import net.wellavik.launcher.presentation.screens.main.postsignup.model.PostSignupInput
import net.wellavik.launcher.presentation.screens.main.postsignup.model.PostSignupResult
import net.wellavik.launcher.presentation.screens.main.postsignup.model.PostSignupTracking
import net.wellavik.launcher.presentation.screens.main.reviews.ReviewsView
import net.wellavik.launcher.presentation.screens.main.updateappalert.UpdateAppAlertView
import net.wellavik.launcher.presentation.screens.main.updateappalert.UpdateAppAlertViewModel
import net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewModel
import net.wellavik.launcher.presentation.screens.main.viewmodel.LinksLayerUseCaseProvider
import net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewModelParams
import net.wellavik.launcher.presentation.screens.providers.FragmentNavigator
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.vendors.VendorsFragment
import net.wellavik.launcher.presentation.screens.main.viewmodel.BottomBarInterface
import net.wellavik.launcher.presentation.screens.webview.WebViewFragment
import net.wellavik.launcher.presentation.screens.main.viewmodel.WebViewGeolocationHandler
import net.wellavik.launcher.presentation.screens.webview.WebViewBinder
import net.wellavik.launcher.presentation.utils.CoverType
import net.wellavik.launcher.presentation.utils.DeviceUtils
import net.wellavik.launcher.presentation.utils.ForegroundBackgroundListener
import net.wellavik.launcher.tracking.libraries.FirebaseTracker
import net.wellavik.launcher.tracking.nonfatalerrors.NonFatalErrorReporter
import net.wellavik.launcher.utils.AvatarImageRequest
import net.wellavik.launcher.utils.CoverImageRequest
import net.wellavik.launcher.utils.ImageUploadHelper
import net.wellavik.launcher.utils.LocationPermissionHandler
import net.wellavik.launcher.utils.RootViewProvider
import net.wellavik.launcher.utils.WebUtils
import net.wellavik.launcher.views.dialogs.WebDialog
import net.wellavik.libraries.accessibility.extensions.isAccessibilityEnabled
import net.wellavik.libraries.accessibility.extensions.requestAccessibilityFocus
import net.wellavik.libraries.accessibility.extensions.setNotImportantForAccessibility
import net.wellavik.libraries.android.classes.FileUtils
import net.wellavik.libraries.android.classes.MediaType
import net.wellavik.libraries.android.extensions.dpToPx
import net.wellavik.libraries.android.extensions.getColorCompat
import net.wellavik.libraries.android.extensions.getDeviceConfiguration
import net.wellavik.libraries.android.extensions.getDrawableCompat
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.hasDeniedPermission
import net.wellavik.libraries.android.extensions.setClickAction as onClick
import net.wellavik.libraries.android.extensions.showSnackbar as showColoredSnackbar
import net.wellavik.libraries.android.extensions.createAlertDialog
import net.wellavik.libraries.android.classes.TextDialogButton
import net.wellavik.libraries.android.extensions.openUrl as openInBrowser
import net.wellavik.libraries.android.extensions.requestAppReview
import net.wellavik.libraries.android.extensions.screenType
import net.wellavik.libraries.android.extensions.setAppLocale as setLocale
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.interfaces.Converter
import net.wellavik.libraries.constants.NavigationTracking
import net.wellavik.libraries.httpclient.client.HttpCallSummary
import net.wellavik.libraries.lib_design_system.views.gptoast.GPToastManager
import net.wellavik.libraries.lib_design_system.views.gptoast.model.GPToastAction
import net.wellavik.libraries.lib_design_system.views.gptoast.model.GPToastType
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.libraries.lib_events.model.ToastEvent
import net.wellavik.libraries.lib_events.model.ToastType
import net.wellavik.libs.lib_oauth.managers.callback.CallbackManager
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import net.wellavik.libs.lib_pusher.Pusher
import net.wellavik.libs.lib_tracking.extensions.trackToNative as trackCustomEvent
import net.wellavik.libs.lib_tracking.log.AnalyticsLogger
import net.wellavik.libs.lib_tracking.log.TrackingEvent as LogEvent
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.android.extensions.initializeAds
import net.wellavik.planner.android.managers.media.CameraOutputProvider
import net.wellavik.planner.android.utils.AndroidVersion
import net.wellavik.planner.android.utils.PlannerUtils
import net.wellavik.planner.core_surveys.managers.SurveysManager
import net.wellavik.planner.features.external.activities.ExternalActivity
import net.wellavik.planner.features.reviews.managers.HappyMomentsManager
import net.wellavik.planner.features.reviews.viewmodel.ReviewContract as ReviewsViewModel
import net.wellavik.planner.features.widgets.providers.countdown.CountdownWidgetProvider
import net.wellavik.planner.features.widgets.providers.countdown.MediumCountdownWidget
import net.wellavik.planner.features.widgets.providers.countdown.SmallCountdownWidget
import net.wellavik.planner.libs.lib_consent.managers.ConsentManager
import net.wellavik.planner.libs.lib_debug_settings.DebugSettingsConfig
import net.wellavik.planner.multi.auth.activities.auth.contract.AuthContract
import net.wellavik.planner.multi.auth.activities.auth.model.AuthInput
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.google.android.material.snackbar.Snackbar
import net.wellavik.planner.multi.auth.activities.auth.model.AuthResult
import net.wellavik.planner.multi.auth.activities.auth.model.AuthTracking
import net.wellavik.planner.ui.fragments.modalwebview.ModalWebViewCallback
import net.wellavik.planner.ui.fragments.modalwebview.ModalWebViewFragment
import net.wellavik.planner.ui.fragments.modalwebview.ModalWebViewListener
import net.wellavik.planner.ui.views.alert.AlertDisplayPolicy
import net.wellavik.planner.ui.views.alert.AlertHost
import net.wellavik.planner.ui.views.alert.AlertView
import net.wellavik.planner.ui.views.fabs.models.FabAction
import net.wellavik.planner.ui.views.notification.NotificationHelper
import net.wellavik.planner.ui.views.snackbar.SnackBarConfig
import net.wellavik.planner.ui.views.snackbar.SnackbarHost
import net.mariages.launcher.R
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import timber.log.Timber

/**
 * Takes its FragmentNavigator implementation from the navigator passed in, so every
 * FragmentNavigator call not overridden below goes to that object; the constructor is private and
 * reached only through the no-argument one.
 */
class MainActivity private constructor(private val navigator: MainNavigator) :
    AppCompatActivity(),
    MainScreenView,
    BottomBarHost,
    FragmentNavigator by navigator,
    ReviewsView,
    UpdateAppAlertView,
    AlertHost,
    Converter {

    /**
     * The framework creates activities through a public no-argument constructor; this one supplies
     * a new MainNavigator, which stays unattached until onCreate calls attach.
     */
    constructor() : this(MainNavigator())

    /**
     * The alert bar currently hosted, set through setAlert and cleared by hide and dismissAlert;
     * updateSnackbarContainerVisibility shows the snackbar container only while it is non-null and
     * shown.
     */
    override var alertView: AlertView? = null

    /**
     * Set only by showModalWebView, each call overwriting it with the newest fragment;
     * modalWebViewListener dismisses this one, and reading it before any modal was shown throws
     * UninitializedPropertyAccessException.
     */
    lateinit var modalWebViewDialogFragment: ModalWebViewFragment

    /**
     * Written by the shared view model's panel-expanded event; while true,
     * setFloatingButtonsTranslation leaves the floating buttons where they are.
     */
    var isPanelExpanded: Boolean = false

    /**
     * Root layout height last seen by hasHeightChanged; starting at 0, the first layout pass with
     * a real height counts as a change.
     */
    var lastToolbarHeight: Int = 0

    /**
     * Assigned in onCreate before any view getter below is used; reading it earlier throws, which
     * isViewBindingReady lets callers check.
     */
    lateinit var viewBinding: ActivityMainBinding

    /**
     * The no-internet snackbar while one exists: showNoInternetSnackbar reshows it instead of
     * building a second, and hideNoInternetSnackbar dismisses it and sets it back to null.
     */
    var snackbar: SnackbarHost? = null

    /**
     * The web dialog built by createWebDialog; clearWebDialog drops the reference, onDestroy
     * dismisses it and reloadWebViews reloads it when it is showing.
     */
    var webViewDialog: WebDialog? = null

    /**
     * The bottom bar's wanted visibility, kept apart from the view itself: the keyboard handling
     * in onRootLayoutChanged hides and shows the view without touching this flag, and refreshBars
     * reshows the bar only when the flag is true.
     */
    var bottomNavigationVisibilityState: Boolean = false

    /**
     * The root view of the inflated layout, the first child of the content frame; being lazy, it
     * must first be read after setContentView, since with no child the cast throws.
     */
    private val containerView: ViewGroup by lazy {
        val content = findViewById<View>(android.R.id.content) as ViewGroup
        content.getChildAt(0) as ViewGroup
    }

    /**
     * Read once on first access and kept, so it holds the panel state of that moment and does not
     * follow later changes.
     */
    private val panelStateValue: SlidingUpPanelLayout.PanelState by lazy { getSlidingPanel().panelState }

    /**
     * Built on the first call to getLoginDialog from the injected providers, so the Koin lookups
     * behind those getters happen then and not at construction.
     */
    private val loginDialog: LoginDialogPresenter by lazy {
        LoginDialogPresenter(
            this,
            getEnvironment(),
            getNetworkManager(),
            getUserProvider(),
            getFlags(),
            getUrlsProvider(),
            getWebViewConfigurator(),
            getWebUtils(),
            getPreferencesProvider(),
            getPlannerUtils(),
            null,
            null
        )
    }

    /**
     * Obtained from this activity's ViewModelStore, so the same instance survives configuration
     * changes and is the one anything gets when asking for BaseViewModel with this activity as
     * owner; observeEvents and onActivityResult use it as a channel to and from other screens.
     */
    @get:JvmName("sharedViewModelRef") private val sharedViewModel: BaseViewModel by lazy {
        ViewModelProvider(this).get(BaseViewModel::class.java)
    }

    /**
     * The main view model seen through its BottomBarInterface; the cast runs on first access and
     * throws ClassCastException if the injected view model does not implement it.
     */
    private val webViewScreen: BottomBarInterface by lazy { getMainViewModel() as BottomBarInterface }

    /**
     * Captured on first read; onNewIntent never calls setIntent, so this keeps returning the
     * intent the activity was started with.
     */
    @get:JvmName("launchIntentRef") private val launchIntent: Intent by lazy { intent }

    /**
     * Koin resolves this lazily on first read, building the view model with this activity, the
     * menu list, the sliding panel, the pusher views and callbacks into this class. Those getters
     * read viewBinding, so the first read must come after onCreate has set it, as onCreate does.
     */
    @get:JvmName("mainViewModelRef") private val mainViewModel: MainViewModel by inject(parameters = {
        parametersOf(
            MainViewModelParams(
                this@MainActivity,
                getMenuItems(),
                getSlidingPanel(),
                { summary: HttpCallSummary -> onHttpCallFinished(summary) },
                { showNoInternetSnackbar() },
                { hideNoInternetSnackbar() },
                { resetFloatingButtonsPosition() },
                { raiseFloatingButtons() },
                getPusherBubble(),
                getPusherImage(),
                getPusherBadge(),
                { tab: Int -> onTabSelected(tab) },
                { url: String? -> showModalWebView(url) }
            )
        )
    })

    /**
     * track takes an event name with optional parameters; trackInWebView takes script text such as
     * the ga_trackEventAll calls below, and one overload hands a string result back to a callback,
     * as getNativeSignUpInfo uses.
     */
    @get:JvmName("analyticsUtilsRef") val analyticsUtils: TrackingApi by inject()

    @get:JvmName("geolocationHandlerRef") private val geolocationHandler: WebViewGeolocationHandler by inject()

    @get:JvmName("eventBusRef") private val eventBus: EventTracker by inject()

    private val sessionStorage: SessionStorage by inject()

    @get:JvmName("navigationHandlerRef") private val navigationHandler: NavigationHandler by inject()

    @get:JvmName("deepNavigationRef") private val deepNavigation: DeepNavigationController by inject()

    @get:JvmName("nonFatalErrorReporterRef") val nonFatalErrorReporter: NonFatalErrorReporter by inject()

    @get:JvmName("imageUploadHelperRef") private val imageUploadHelper: ImageUploadHelper by inject()

    @get:JvmName("reviewsViewModelRef") private val reviewsViewModel: ReviewsViewModel by inject()

    @get:JvmName("updateAppAlertViewModelRef") private val updateAppAlertViewModel: UpdateAppAlertViewModel by inject()

    @get:JvmName("consentManagerRef") private val consentManager: ConsentManager by inject()

    @get:JvmName("pusherRef") private val pusher: Pusher by inject()

    private val callbackManager: CallbackManager by inject()

    @get:JvmName("surveysManagerRef") private val surveysManager: SurveysManager by inject()

    @get:JvmName("environmentRef") private val environment: EnvironmentProvider by inject()

    @get:JvmName("userProviderRef") private val userProvider: UserProvider by inject()

    @get:JvmName("flagsRef") private val flags: FeatureFlags by inject()

    @get:JvmName("planningToolRef") private val planningTool: PlanningTool by inject()

    @get:JvmName("alertDisplayPolicyRef") private val alertDisplayPolicy: AlertDisplayPolicy by inject()

    @get:JvmName("locationPermissionHandlerRef") private val locationPermissionHandler: LocationPermissionHandler by inject()

    @get:JvmName("urlsProviderRef") private val urlsProvider: UrlsProvider by inject()

    @get:JvmName("notificationHelperRef") private val notificationHelper: NotificationHelper by inject()

    @get:JvmName("webUtilsRef") private val webUtils: WebUtils by inject()

    @get:JvmName("webViewConfiguratorRef") private val webViewConfigurator: WebViewConfigurator by inject()

    @get:JvmName("preferencesProviderRef") private val preferencesProvider: PreferencesProvider by inject()

    @get:JvmName("plannerUtilsRef") private val plannerUtils: PlannerUtils by inject()

    @get:JvmName("networkManagerRef") private val networkManager: NetworkManager by inject()

    /**
     * Built with this activity as parameter; onResume starts it and onPause stops it, so it runs
     * only between those two calls.
     */
    @get:JvmName("debugSettingsRef") private val debugSettings: DebugSettingsConfig by inject(parameters = { parametersOf(this@MainActivity) })

    @get:JvmName("firebaseTrackerRef") private val firebaseTracker: FirebaseTracker by inject()

    @get:JvmName("happyMomentsManagerRef") val happyMomentsManager: HappyMomentsManager by inject()

    @get:JvmName("analyticsLoggerRef") private val analyticsLogger: AnalyticsLogger by inject()

    /**
     * Invoked as a function in showPostSignup to get the use case that reports the shown links
     * layer.
     */
    private val linksLayerUseCase: LinksLayerUseCaseProvider by inject()

    /**
     * Handed to every modal web view: a URL containing /tools/Main posts a reload-tools event,
     * dismisses the latest modal and returns true to mark the navigation handled; any other URL,
     * or null, returns false.
     */
    private val modalWebViewListener = object : ModalWebViewCallback {
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            var handled = false
            if (url != null) {
                if (url.contains("/tools/Main")) {
                    getEventBus().reloadToolsEvent().postValue(Event(true))
                    modalWebViewDialogFragment.dismiss()
                    handled = true
                }
            }
            return handled
        }
    }

    /**
     * Each web view the modal creates gets the user agent chosen for the current connection type.
     */
    private val modalWebViewSetupListener = object : ModalWebViewListener {
        override fun onWebViewCreated(webView: WebView) {
            getWebViewConfigurator().applyUserAgent(webView, getNetworkManager().getConnectionType())
        }
    }

    /**
     * Lazy, so the helper is built with this activity as context on first use, in
     * onReturnFromPlayStore.
     */
    @get:JvmName("clipboardHelperRef") private val clipboardHelper: ClipboardHelper by lazy { ClipboardHelper(this) }

    /**
     * Registered in a property initializer, during construction, because registerForActivityResult
     * must be called before the activity reaches STARTED; a null result is ignored and any other
     * goes to the view model.
     */
    val authLauncher: ActivityResultLauncher<AuthInput> =
        registerForActivityResult(AuthContract()) { result: AuthResult? ->
            if (result != null) {
                getMainViewModel().onAuthResult(result)
            }
        }

    /**
     * A non-null result's action URL is handled in a tab: the current deep-navigation tab when
     * that flag is on, otherwise 0. With the flag on in tab 2 the call is
     * handlePostSignupAction(url, 2); with it off, takeIf yields null and the tab becomes 0.
     */
    val postSignupLauncher: ActivityResultLauncher<PostSignupInput> =
        registerForActivityResult(PostSignupContract()) { result: PostSignupResult? ->
            if (result != null) {
                val viewModel = getMainViewModel()
                val actionUrl = result.getActionUrl()
                val tab = getDeepNavigation().getCurrentTabIndex().takeIf { getFlags().isDeepNavigationEnabled() }
                viewModel.handlePostSignupAction(actionUrl, tab ?: 0)
            }
        }

    /**
     * Fed by onBackPressed and subscribed once in observeEvents with a 250 ms throttle, so fast
     * repeated presses reach the view model once.
     */
    @get:JvmName("backPressedSubjectRef") private val backPressedSubject: PublishSubject<Boolean> by lazy { PublishSubject.create<Boolean>() }

    override fun getSharedViewModel(): BaseViewModel = sharedViewModel

    override fun isBottomNavigationVisible(): Boolean = bottomNavigationVisibilityState

    /**
     * Hides only the view; bottomNavigationVisibilityState and the view model are left as they
     * were, unlike hideBottomNavigation.
     */
    override fun hideBottomNavigationBar() {
        getBottomNavigation().gone()
    }

    /**
     * False when no dialog was created or after clearWebDialog dropped it.
     */
    override fun isWebDialogShowing(): Boolean {
        val dialog: Dialog? = getWebDialog()
        return dialog != null && dialog.isShowing
    }

    fun getAnalyticsLogger(): AnalyticsLogger = analyticsLogger

    /**
     * Setting the field to null makes the next showNoInternetSnackbar build a new snackbar with
     * the offset that holds at that time.
     */
    fun hideNoInternetSnackbar() {
        snackbar?.dismiss()
        snackbar = null
    }

    override fun openTab(position: Int) {
        getMainViewModel().openTab(position)
    }

    /**
     * Visible only while an alert bar exists and is shown; any other case, a null alert included,
     * hides the container.
     */
    override fun updateSnackbarContainerVisibility() {
        val layout = getSnackbarContainer()
        val alert = alertView
        layout.setVisible(alert != null && alert.isShown)
    }

    fun getOAuthCallbackManager(): CallbackManager = callbackManager

    fun registerForegroundListener() {
        // Notifies the view model each time the app comes back to the foreground
        ProcessLifecycleOwner.get().lifecycle.addObserver(
            ForegroundBackgroundListener(object : ForegroundBackgroundListener.ForegroundCallbacks {
                override fun onForeground() {
                    getMainViewModel().onAppForegrounded()
                }

                override fun onBackground() {}
            })
        )
    }

    override fun getSnackbarContainer(): FrameLayout {
        return viewBinding.includeFloatingButtonsSection.flBottomSnackBar
    }

    override fun getBottomBarInterface(): BottomBarInterface = webViewScreen

    fun getWebViewConfigurator(): WebViewConfigurator = webViewConfigurator

    fun initPusher() {
        // The channel is "<site domain>/<this install's guid>". The connection is made only if
        // online at this moment; onDestroy disconnects.
        getPusher().setChannel(getEnvironment().webDomain + "/" + getUserProvider().getUser().guid)
        if (getNetworkManager().hasInternet()) {
            getPusher().connect()
        }
    }

    /**
     * Drops the reference without dismissing the dialog; isWebDialogShowing and getWebDialog then
     * behave as if none exists.
     */
    override fun clearWebDialog() {
        webViewDialog = null
    }

    override fun createVendorsScreen(
        title: String?,
        groupId: String?,
        sectorId: String?,
        filters: String?,
        position: Int
    ): VendorsFragment {
        return getMainViewModel().createVendorsScreen(title, groupId, sectorId, filters, position)
    }

    /**
     * Only ReloadWebViews has an effect here; every other screen model is ignored.
     */
    fun onScreenModel(model: MainScreenModel) {
        if (model is MainScreenModel.ReloadWebViews) {
            reloadWebViews()
        }
    }

    /**
     * Null or empty URLs do nothing. A URL starting with the companion app scheme launches that
     * app, its package chosen by the brand flag; Play Store links go to openPlayStore; every other
     * URL is offered to the navigation handler with the current navigation state, domain, login
     * state and tabs, and goes to openExternalUrl only when the handler returns false. A URL that
     * cannot be parsed is logged and dropped.
     */
    override fun handleUrl(url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        if (url.startsWith("wedshoots://")) {
            if (getFlags().isWeddingWireBrand()) {
                launchApp("com.weddingwire.guests")
            } else {
                launchApp("net.wellavik.android.wedshoots")
            }
        } else if (url.contains("play.google.com")) {
            openPlayStore(url)
        } else {
            try {
                if (!getNavigationHandler().handleNavigation(
                        this,
                        getMainViewModel().getNavigationState(),
                        this,
                        null,
                        getWebUtils().toUrl(url),
                        getEnvironment().webDomain,
                        getMainViewModel().getSession().isLogged(),
                        getMainViewModel().tabs
                    )
                ) {
                    openExternalUrl(url)
                }
            } catch (e: MalformedURLException) {
                Timber.i(e)
            }
        }
    }

    /**
     * Called from the layout listener set in onCreate, and only when the root height changed.
     * While the web dialog or the login dialog shows, the keyboard check and bar toggling are
     * skipped; the current WebViewBinder screen still recomputes its bars for its URL either way.
     */
    fun onRootLayoutChanged() {
        if (!isWebDialogShowing() && !getLoginDialog().isShowing()) {
            // An open keyboard hides the bottom bar view and the floating buttons and a closed one
            // brings both back; the keyboard state is also posted on the event bus for other
            // screens.
            val keyboardOpen = getPlannerUtils().isKeyboardOpen(getRootLayout())
            getEventBus().keyboardVisibilityEvent().postValue(Event(keyboardOpen))
            if (keyboardOpen) {
                hideBottomNavigationBar()
                hideFloatingButtonsLayout()
            } else {
                showBottomNavigationBar()
                showFloatingButtonsLayout()
            }
        }
        if (getMainViewModel().getCurrentScreen() is WebViewBinder) {
            val screen = getMainViewModel().getCurrentScreen() as WebViewBinder
            if (screen.webViewModel != null) {
                screen.webViewModel.updateBarsForCurrentUrl()
            }
        }
    }

    /**
     * Called from onCreate when the onboarding intent reports a sign-up; the post-signup layer
     * opens only with its flag on and with tab 0 as the current deep-navigation tab.
     */
    override fun onRegisterSuccess(name: String) {
        if (getFlags().isPostSignupEnabled() && getDeepNavigation().getCurrentTabIndex() == 0) {
            showPostSignup(name)
        }
    }

    fun getConsentManager(): ConsentManager = consentManager

    /**
     * The dialog loads requested URLs through the view model's web navigator and reports HTTP
     * errors back to the view model; the new dialog replaces the stored reference.
     */
    override fun createWebDialog() {
        webViewDialog = WebDialog(
            this,
            getEnvironment(),
            getUserProvider(),
            getFlags(),
            getMainViewModel().getWebNavigator(),
            getMainViewModel().getSession(),
            getWebViewConfigurator(),
            getPreferencesProvider(),
            getPlannerUtils(),
            { url: String -> getMainViewModel().getWebNavigator().loadUrl(url) },
            { url: String -> getMainViewModel().onHttpError(url) }
        )
    }

    fun getVendorsScreen(): VendorsFragment? {
        // With deep navigation, the current screen is tried first. Without it, or when that
        // screen is no vendor list, tab 1's root is used. The cast needs that root to be a
        // VendorsFragment or null.
        val activity = if (getFlags().isDeepNavigationEnabled()) this else null
        if (activity != null) {
            val navigation = activity.getDeepNavigation()
            val screen = navigation.getCurrentScreen() as? VendorsFragment
            if (screen != null) {
                return screen
            }
        }
        return getDeepNavigation().getRootScreenOfTab(1) as? VendorsFragment
    }

    /**
     * Animates the floating buttons back to a translation of 0; raiseFloatingButtons moves them
     * up.
     */
    fun resetFloatingButtonsPosition() {
        getFloatingButtons().animate().translationY(0.0f)
    }

    /**
     * With native sign-up on, the web layer is asked for sign-up info and the native auth screen
     * opens with it, and the three listeners are not used on that path; otherwise the web login
     * dialog shows with them.
     */
    override fun showLogin(
        onUserHasLoggedListener: () -> Unit,
        onCancel: (() -> Unit)?,
        listener: DialogInterface.OnCancelListener?,
        isRegister: Boolean,
        originZone: OriginZone
    ) {
        if (getFlags().isNativeSignUpEnabled()) {
            getNativeSignUpInfo { signUpInfo: String? ->
                getMainViewModel().openAuth(isRegister, signUpInfo, AuthTracking.Builder().build())
            }
        } else {
            getLoginDialog().show(onUserHasLoggedListener, onCancel, listener, isRegister)
        }
    }

    fun getDebugSettings(): DebugSettingsConfig = debugSettings

    /**
     * Moves the floating buttons up by 48 plus spacing_xs, scaled by the display density. With
     * density 2.0 and spacing_xs read as 8, the target is (-48 - 8) × 2 = -112, the negative sign
     * moving them up.
     */
    fun raiseFloatingButtons() {
        getFloatingButtons().animate().translationY(
            (-48 - resources.getDimension(R.dimen.spacing_xs)) * resources.displayMetrics.density
        )
    }

    override fun getReviewsViewModel(): ReviewsViewModel = reviewsViewModel

    override fun getRootLayout(): FrameLayout {
        return viewBinding.root
    }

    fun getEnvironment(): EnvironmentProvider = environment

    override fun getTabFragment(position: Int): Fragment {
        return getMainViewModel().getTabFragment(position)
    }

    override fun getNotificationHelper(): NotificationHelper = notificationHelper

    override fun getMenuLayout(): LinearLayout {
        return viewBinding.includeMenuMore.container
    }

    fun getFirebaseTracker(): FirebaseTracker = firebaseTracker

    override fun showSuccessSnackbar() {
        showSnackbar(type = SnackbarHost.Type.SUCCESSFUL)
    }

    fun getFlags(): FeatureFlags = flags

    /**
     * Runs the framework's default back handling, which onBackPressed here skips, for callers that
     * want it.
     */
    override fun onSuperBackPressed() {
        super.onBackPressed()
    }

    override fun closeCurrentScreen() {
        getMainViewModel().closeCurrentScreen()
    }

    /**
     * The pencil media type matches "pencil_nomargin" ignoring case, and null never matches. Each
     * click tracks discussion_button_tapped when it is the pencil and the community flag is on,
     * then reports the click to the view model either way.
     */
    fun createFloatingButtonClickListener(mediaType: String?): View.OnClickListener {
        val isPencil = mediaType != null && mediaType.equals("pencil_nomargin", ignoreCase = true)
        return View.OnClickListener {
            if (isPencil && getFlags().isCommunityEnabled()) {
                analyticsUtils.track("discussion_button_tapped")
            }
            getMainViewModel().onFloatingActionButtonClicked()
        }
    }

    override fun showToast(message: String?, duration: Int) {
        Toast.makeText(this, message, duration).show()
    }

    override fun getPusherBubble(): BubbleTextView {
        return viewBinding.includeFloatingButtonsSection.bubblePusher
    }

    fun getGeolocationHandler(): WebViewGeolocationHandler = geolocationHandler

    fun getHappyMomentsManager(): HappyMomentsManager = happyMomentsManager

    /**
     * Null unless the current deep-navigation screen hosts a web view that exists; otherwise the
     * web view's URL, which is itself null before any page has loaded.
     */
    override fun getCurrentUrl(): String? {
        val screen = getDeepNavigation().getCurrentScreen()
        val host = screen as? WebViewHost
        var url: String? = null
        if (host != null) {
            val webView: WebView? = host.getWebView()
            if (webView != null) {
                url = webView.url
            }
        }
        return url
    }

    fun getNavigationHandler(): NavigationHandler = navigationHandler

    override fun navigateTo(routeType: Int, forceLogout: Boolean) {
        getMainViewModel().navigateTo(routeType, forceLogout)
    }

    override fun getBottomNavigation(): BottomNavigationView {
        return viewBinding.includeFloatingButtonsSection.bottomNavigation
    }

    override fun getLaunchIntent(): Intent = launchIntent

    /**
     * getLaunchIntentForPackage returns null when the package is missing or has no launcher entry;
     * the !! then throws, and that, like any failure to start, is caught so the call does nothing.
     */
    fun launchApp(packageName: String) {
        try {
            startActivity(packageManager.getLaunchIntentForPackage(packageName)!!)
        } catch (e: Throwable) {
        }
    }

    override fun getWebDialog(): WebDialog? {
        return webViewDialog
    }

    /**
     * Builds the post-signup layer from string resources, appending each action path to the web
     * base URL, preloads its preload link, tracks the layer's show, launches it through
     * postSignupLauncher with the tablet flag, and reports the links layer.
     */
    fun showPostSignup(name: String) {
        val title = getString(R.string.after_signup_title, name)
        val subtitle = getString(R.string.after_signup_subtitle)
        val planningLink = getEnvironment().webBaseUrl + getString(R.string.links_layer_path_action)
        val vendorsTitle = getString(R.string.after_signup_vendors_title)
        val vendorsMessage = getString(R.string.after_signup_vendors_message)
        val vendorsLink = getEnvironment().webBaseUrl + getString(R.string.links_layer_path_vendors_action)
        val websiteTitle = getString(R.string.after_signup_website_title)
        val websiteMessage = getString(R.string.after_signup_website_message)
        val websiteLink = getEnvironment().webBaseUrl + getString(R.string.links_layer_path_website_action)
        val invitationTitle = getString(R.string.post_signup_invitation_title)
        val invitationMessage = getString(R.string.post_signup_invitation_message)
        val invitationLink = getEnvironment().webBaseUrl + getString(R.string.post_signup_paper_path)
        val config = PostSignupConfig(
            title,
            subtitle,
            planningLink,
            vendorsTitle,
            vendorsMessage,
            vendorsLink,
            websiteTitle,
            websiteMessage,
            websiteLink,
            itemInvitationsTitle = invitationTitle,
            itemInvitationsSubtitle = invitationMessage,
            itemInvitationsAction = invitationLink
        )
        // An empty preload link becomes null, so nothing is preloaded.
        val preloadLink = config.getPreloadLink().takeIf { it.isNotEmpty() }
        if (preloadLink != null) {
            getMainViewModel().preloadUrl(preloadLink)
        }
        // toScript may give null, in which case nothing is tracked.
        val trackingScript = PostSignupTracking.Event(
            "PlanningToolsAuthed",
            "a-show",
            "d-mobile_app+s-user_onboarding+o-step1+native"
        ).toScript()
        if (trackingScript != null) {
            analyticsUtils.trackInWebView(trackingScript)
        }
        val isTablet = DeviceUtils.isTablet(this)
        // postSignupLauncher was registered during construction, so launching from onCreate is
        // allowed; its result comes back to the handler in that property.
        postSignupLauncher.launch(PostSignupInput(isTablet, config))
        // The layer's links are shown: the backend hears it at the layer's action.
        linksLayerUseCase()
            .linksLayerShowed(config.layerAction)
            .subscribeOn(Schedulers.io())
            .subscribe({}, Timber::e)
            .addTo(getMainViewModel().getDisposables())
    }

    /**
     * Only enabling acts: focus moves to the floating action, and the pusher bubble, badge, avatar
     * and floating action button are taken out of the accessibility tree; passing false changes
     * nothing.
     */
    override fun updateAccessibility(enabled: Boolean) {
        if (enabled) {
            with(viewBinding.includeFloatingButtonsSection) {
                floatingAction.requestAccessibilityFocus()
                bubblePusher.setNotImportantForAccessibility()
                badgePusher.setNotImportantForAccessibility()
                roundedImageViewPusher.setNotImportantForAccessibility()
                floatingActionButton.setNotImportantForAccessibility()
            }
        }
    }

    override fun reloadCurrentScreen() {
        getMainViewModel().reloadCurrentScreen()
    }

    fun getPlannerUtils(): PlannerUtils = plannerUtils

    override fun getPusherImage(): RoundedImageView {
        return viewBinding.includeFloatingButtonsSection.roundedImageViewPusher
    }

    /**
     * Always asks for the MENU origin zone. The script quotes the section and passes the id bare:
     * with section s and id 3 it runs mobile_appusers_getNativeSignUpInfo('s', 3), and whatever
     * string the web layer returns, possibly null, goes to the callback.
     */
    fun getNativeSignUpInfo(callback: (String?) -> Unit) {
        val zone = OriginZone.MENU
        analyticsUtils.trackInWebView(
            "mobile_appusers_getNativeSignUpInfo('" + zone.section + "', " + zone.id + ")"
        ) { result -> callback(result) }
    }

    /**
     * Replaces the floating action's click handler; each click invokes the action of the
     * configuration passed last.
     */
    override fun setFabConfiguration(fabConfiguration: FabAction) {
        viewBinding.includeFloatingButtonsSection.floatingAction.onClick {
            fabConfiguration.action.invoke()
        }
    }

    fun getNetworkManager(): NetworkManager = networkManager

    /**
     * Started with request code 102 so onActivityResult calls onReturnFromPlayStore when the user
     * comes back; a failure to start, such as no activity for the URL, is caught and nothing
     * happens.
     */
    fun openPlayStore(url: String?) {
        try {
            startActivityForResult(Intent(Intent.ACTION_VIEW, Uri.parse(url)), 102)
        } catch (e: Exception) {
        }
    }

    override fun setSnackbarTranslation(translationY: Float) {
        getSnackbarContainer().translationY = translationY
    }

    override fun getRootFragment(): Fragment {
        return getMainViewModel().getRootFragment()
    }

    fun getNonFatalErrorReporter(): NonFatalErrorReporter = nonFatalErrorReporter

    /**
     * Each call builds a new cancelable modal with both listeners, shows it under its class name
     * as tag and stores it, so modalWebViewListener dismisses the latest one.
     */
    fun showModalWebView(url: String?) {
        val fragment = ModalWebViewFragment.newInstance(url, null, modalWebViewListener, modalWebViewSetupListener)
        fragment.isCancelable = true
        fragment.show(supportFragmentManager.beginTransaction(), ModalWebViewFragment::class.java.simpleName)
        modalWebViewDialogFragment = fragment
    }

    override fun openUrl(
        url: String?,
        tab: Int,
        clearStack: Boolean,
        forceReload: Boolean,
        animate: Boolean
    ) {
        getMainViewModel().openUrl(url, tab, clearStack, forceReload, animate)
    }

    fun getBackPressedSubject(): PublishSubject<Boolean> = backPressedSubject

    override fun openSearch() {
        getMainViewModel().openSearch()
    }

    fun getLocationPermissionHandler(): LocationPermissionHandler = locationPermissionHandler

    /**
     * Font handling depends on one flag but touches two views: with it on, the pusher badge gets
     * the semibold font; with it off, the pusher bubble gets plain sans-serif. Both floating
     * buttons then get handlers that forward clicks to the view model, read only when a click
     * happens.
     */
    fun setupFloatingButtons() {
        if (getFlags().isCustomFontEnabled()) {
            getPusherBadge().typeface = ResourcesCompat.getFont(this, R.font.proximanovasemibold)
        }
        if (!getFlags().isCustomFontEnabled()) {
            getPusherBubble().typeface = Typeface.create("sans-serif", Typeface.NORMAL)
        }
        with(viewBinding.includeFloatingButtonsSection) {
            floatingActionButton.onClick { getMainViewModel().onFloatingActionButtonClicked() }
            roundedImageViewPusher.onClick { getMainViewModel().onPusherAvatarClicked() }
        }
    }

    override fun getLoginDialog(): LoginDialogDisplay = loginDialog

    fun getDeepNavigation(): DeepNavigationController = deepNavigation

    /**
     * Lets callers avoid the UninitializedPropertyAccessException of reading viewBinding before
     * onCreate has set it.
     */
    override fun isViewBindingReady(): Boolean = this::viewBinding.isInitialized

    fun getPlanningTool(): PlanningTool = planningTool

    /**
     * Walks every screen held by deep navigation; each that hosts a web view reloads its own
     * current URL through the configured reload, whose callback stores the user agent it applied
     * on the user. A showing web dialog reloads as well, with false.
     */
    fun reloadWebViews() {
        for (screen in getDeepNavigation().getAllScreens()) {
            val host = screen as? WebViewHost
            if (host != null) {
                val webView = host.getWebView()
                if (webView != null) {
                    val url = host.getWebView()?.url
                    webView.reloadConfigured(
                        url,
                        getNetworkManager(),
                        getFlags(),
                        getWebViewConfigurator(),
                        getPreferencesProvider()
                    ) { userAgent: String -> getUserProvider().getUser().userAgent = userAgent }
                }
            }
        }
        val dialog = getWebDialog()
        if (dialog != null && dialog.isShowing) {
            dialog.reload(false)
        }
    }

    /**
     * When skipped, the override configuration is never passed to the framework, so none of its
     * values take effect on those versions.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        val sdk = Build.VERSION.SDK_INT
        // Skipped on Lollipop to Nougat MR1
        if (sdk in 21..25) {
            return
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    /**
     * Reads language and country from the base context's own string resources and hands them to
     * setLocale before the base is attached, so the locale is set when the activity's resources
     * are built from it.
     */
    override fun attachBaseContext(base: Context) {
        val language = base.getString(R.string.locale_language)
        val country = base.getString(R.string.locale_country)
        base.setLocale(language, country)
        super.attachBaseContext(base)
    }

    /**
     * Any user update only asks the view model to refresh its user state; the passed entity is not
     * read.
     */
    override fun onUserUpdated(currentUser: UserEntity) {
        getMainViewModel().refreshUserState()
    }

    fun getPusher(): Pusher = pusher

    override fun isRedesignEnabled(): Boolean = getFlags().isRedesignEnabled()

    /**
     * Builds a link share with the quote and URL and shows the share dialog from this activity.
     */
    override fun shareOnFacebook(quote: String?, url: String?) {
        val content = ShareLinkContent.Builder().setQuote(quote).setContentUrl(Uri.parse(url)).build()
        ShareDialog(this).show(content)
    }

    override fun getFloatingButtons(): RelativeLayout {
        return viewBinding.includeFloatingButtonsSection.rlFloatingButtons
    }

    /**
     * Asked only on Android 13 and later when the permission is not granted (0 is
     * PERMISSION_GRANTED), with request code 6, which onRequestPermissionsResult never turns into
     * an error toast.
     */
    fun requestNotificationPermission() {
        if (AndroidVersion.isAtLeastTiramisu() &&
            ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != 0
        ) {
            ActivityCompat.requestPermissions(this, arrayOf("android.permission.POST_NOTIFICATIONS"), 6)
        }
    }

    fun getPreferencesProvider(): PreferencesProvider = preferencesProvider

    /**
     * The tag lookup keeps a second sheet from opening while one is present. The items depend on
     * the login state, passed twice, on whether there is no wedding yet, and on the concierge
     * flag.
     */
    override fun showPlanningTool() {
        val fragmentManager = supportFragmentManager
        if (fragmentManager.findFragmentByTag(PlanningToolView.fragmentTag()) == null) {
            PlanningToolView.newInstance(
                getPlanningTool().getItems(
                    getMainViewModel().getSession().isLogged(),
                    !getMainViewModel().hasWedding(),
                    getMainViewModel().getSession().isLogged(),
                    getFlags().isConciergeEnabled()
                ),
                { titleRes: Int, authLink: String, unauthLink: String, trackingScript: String? ->
                    if (getFlags().isDeepNavigationEnabled()) {
                        // Choosing an item with deep navigation on first stores the previous tab,
                        // or 0 when there is none, as the selected tab, then switches deep
                        // navigation to the planning tab.
                        val viewModel = getMainViewModel()
                        val previousTab = getMainViewModel().getPreviousTab()
                        viewModel.selectedTab = previousTab ?: 0
                        getDeepNavigation().selectTab(getMainViewModel().getPlanningTab())
                    }
                    if (trackingScript != null) {
                        analyticsUtils.trackInWebView(trackingScript)
                    }
                    // The item titled by tools_dialog_item_wedshoots opens the companion app under
                    // the brand flag; every other choice opens the planning tool with its
                    // signed-in and signed-out links.
                    if (titleRes == R.string.tools_dialog_item_wedshoots && getFlags().isWeddingWireBrand()) {
                        launchApp("com.weddingwire.guests")
                    } else {
                        getMainViewModel().openPlanningTool(authLink, unauthLink)
                    }
                },
                { section: String?, source: String? ->
                    getMainViewModel().openConcierge(section, source)
                },
                { itemSelected: Boolean ->
                    if (getFlags().isDeepNavigationEnabled()) {
                        // On dismissal with deep navigation, the planning origin is cleared;
                        // closing without a choice also re-selects the current tab in deep
                        // navigation and the tab bar, marks the tool closed and stores that tab as
                        // selected.
                        getMainViewModel().setPlanningToolOrigin(null)
                        if (!itemSelected) {
                            val viewModel = getMainViewModel()
                            val tab = getDeepNavigation().getCurrentTabIndex()
                            getDeepNavigation().changeTab(tab, false)
                            getMainViewModel().setPlanningToolOpen(false)
                            getTabBar().selectTab(getTabBar().getTabAt(tab))
                            viewModel.selectedTab = tab
                        }
                    }
                }
            ).show(supportFragmentManager, PlanningToolView.fragmentTag())
        }
    }

    fun getEventBus(): EventTracker = eventBus

    /**
     * Switches the tab bar first when the tab differs, then offers the URL to the navigation
     * handler. When it declines and the current screen is a WebViewFragment with a web view, that
     * web view loads the URL with the current page, or an empty string, as referer. A screen
     * hosting no web view sends a non-null URL to tab 0; a WebViewHost that is not a
     * WebViewFragment gets nothing.
     */
    override fun openUrlInTab(url: String?, tab: Int) {
        if (getMainViewModel().selectedTab != tab) {
            getTabBar().selectTab(getTabBar().getTabAt(tab))
        }
        try {
            if (!getNavigationHandler().handleNavigation(
                    this,
                    getMainViewModel().getNavigationState(),
                    this,
                    null,
                    getWebUtils().toUrl(url),
                    getEnvironment().webDomain,
                    getMainViewModel().getSession().isLogged(),
                    getMainViewModel().tabs
                )
            ) {
                val screen = getDeepNavigation().getCurrentScreen()
                if (screen is WebViewHost) {
                    val webScreen = screen as? WebViewFragment
                    if (webScreen != null) {
                        val webView = webScreen.getWebView()
                        if (webView != null) {
                            val currentUrl = webView.url ?: ""
                            webView.loadConfigured(
                                url,
                                getNetworkManager(),
                                currentUrl,
                                getFlags(),
                                getWebViewConfigurator(),
                                getPreferencesProvider()
                            ) { userAgent: String -> getUserProvider().getUser().userAgent = userAgent }
                        }
                    }
                } else if (url != null) {
                    openUrl(url, 0)
                }
            }
        } catch (e: MalformedURLException) {
            Timber.i(e)
        }
    }

    fun getSurveysManager(): SurveysManager = surveysManager

    /**
     * Stores the wanted visibility only; the view itself changes through showBottomNavigationBar
     * and hideBottomNavigationBar.
     */
    override fun setBottomNavigationVisible(visible: Boolean) {
        bottomNavigationVisibilityState = visible
    }

    /**
     * Ignored while the sliding panel is expanded, so scrolling cannot move the buttons then.
     */
    override fun setFloatingButtonsTranslation(translationY: Float) {
        if (!isPanelExpanded) {
            getFloatingButtons().translationY = translationY
        }
    }

    override fun searchVendors(query: Map<String, Any>, category: String?, city: Provider.City?) {
        getMainViewModel().searchVendors(query, category, city)
    }

    fun getClipboardHelper(): ClipboardHelper = clipboardHelper

    /**
     * Only Content states whose payload is a MainScreenModel reach onScreenModel; every other
     * state or payload is ignored.
     */
    fun observeViewState(viewModel: MainViewModel) {
        viewModel.getViewState().observe(this) { state ->
            if (state is ViewState.Content) {
                val model = state.value as? MainScreenModel
                if (model != null) {
                    onScreenModel(model)
                }
            }
        }
    }

    /**
     * The image-capture intent gets the new media URI as its output extra (the MediaStore
     * ACTION_IMAGE_CAPTURE and EXTRA_OUTPUT strings), and the URI is kept in the image upload
     * helper for the result under code 100. When no URI can be created, the camera is not started.
     */
    override fun takePhoto() {
        val fileName = CameraOutputProvider.createFileName(this)
        val uri = FileUtils.createMediaUri(contentResolver, fileName, MediaType.IMAGE)
        if (uri != null) {
            getImageUploadHelper().setPhotoUri(uri)
            val intent = Intent("android.media.action.IMAGE_CAPTURE")
            intent.putExtra("output", getImageUploadHelper().getPhotoUri())
            startActivityForResult(intent, 100)
        }
    }

    fun getImageUploadHelper(): ImageUploadHelper = imageUploadHelper

    /**
     * Sets the flag, tells the view model, then shows the view; hideBottomNavigation does the
     * reverse in the same order.
     */
    override fun showBottomNavigation() {
        Timber.tag("LauncherUsersAndroid").d("showBottomNavigation")
        setBottomNavigationVisible(true)
        getMainViewModel().onBottomNavigationShown()
        showBottomNavigationBar()
    }

    fun getUrlsProvider(): UrlsProvider = urlsProvider

    override fun setNotificationsBadge(count: Int?) {
        getMainViewModel().setNotificationsBadge(count)
    }

    override fun getMenuItems(): AnimatedExpandableListView {
        return viewBinding.includeMenuMore.menuItems
    }

    fun getUserProvider(): UserProvider = userProvider

    /**
     * The pusher avatar's bottom margin follows the floating action: margin_pusher_bottom_both
     * while it shows, margin_pusher_bottom when it is hidden.
     */
    override fun setFloatingActionVisible(visible: Boolean) {
        viewBinding.includeFloatingButtonsSection.floatingAction.setVisible(visible)
        val params = getPusherImage().layoutParams as RelativeLayout.LayoutParams
        if (visible) {
            params.bottomMargin = resources.getDimensionPixelOffset(R.dimen.margin_pusher_bottom_both)
            getPusherImage().layoutParams = params
        } else {
            params.bottomMargin = resources.getDimensionPixelOffset(R.dimen.margin_pusher_bottom)
            getPusherImage().layoutParams = params
        }
    }

    /**
     * The view model hears of a finished HTTP call 500 ms later: a new Timer waits on its own
     * thread, then runOnUiThread moves the call to the main thread. Each call starts its own
     * Timer.
     */
    fun onHttpCallFinished(httpCallSummary: HttpCallSummary) {
        Timer().schedule(object : TimerTask() {
            override fun run() {
                val activity = this@MainActivity
                activity.runOnUiThread { activity.getMainViewModel().onHttpCallFinished(httpCallSummary) }
            }
        }, 500L)
    }

    override fun openFilters() {
        getMainViewModel().openFilters()
    }

    fun getWebUtils(): WebUtils = webUtils

    override fun getMainViewModel(): MainViewModel = mainViewModel

    override fun getTabBar(): TabLayout {
        return viewBinding.includeFloatingButtonsSection.tabBar
    }

    /**
     * The tab bar is re-selected only when the view model's selected tab differs; then deep
     * navigation shows its current screen and a screen hosting a web view scrolls to its top.
     */
    fun onTabSelected(tab: Int) {
        if (getMainViewModel().selectedTab != tab) {
            getTabBar().selectTab(getTabBar().getTabAt(tab))
        }
        getDeepNavigation().showCurrentScreenAfterReturn()
        val host = getMainViewModel().getCurrentScreen() as? WebViewHost
        host?.scrollToTop()
    }

    /**
     * Blocks pusher clicks for delay milliseconds: with 2000 the avatar is unclickable for about
     * two seconds, then made clickable again on the main thread. A negative delay makes
     * Timer.schedule throw IllegalArgumentException.
     */
    override fun disablePusherTemporarily(delay: Int) {
        getPusherImage().isClickable = false
        Timer().schedule(object : TimerTask() {
            override fun run() {
                val activity = this@MainActivity
                activity.runOnUiThread { activity.getPusherImage().isClickable = true }
            }
        }, delay.toLong())
    }

    /**
     * mediaType may be null; the nullable equals then returns false, giving the plain floating
     * action button. Only the pencil type with both the create-debate and community flags gives
     * the create-debate text view, styled on the main thread. Whichever view is returned gets a
     * new click listener, replacing any earlier one.
     */
    override fun getFloatingButton(mediaType: String?): View {
        val isPencil = mediaType.equals("pencil_nomargin", ignoreCase = true)
        val button: View
        if (isPencil && getFlags().isCreateDebateButtonEnabled() && getFlags().isCommunityEnabled()) {
            runOnUiThread {
                val drawable: Drawable? = getHostActivity().getDrawableCompat(R.drawable.ic_edit_post)
                if (drawable != null) {
                    // setCompoundDrawables draws a drawable with the bounds it already has, so it
                    // is sized to 16 dp square first; a missing drawable is passed as null and
                    // shows nothing.
                    val size = dpToPx(16.0f)
                    drawable.setBounds(0, 0, size, size)
                }
                val textView = viewBinding.includeFloatingButtonsSection.textViewCreateDebate
                textView.setCompoundDrawables(drawable, null, null, null)
                textView.text = "Crear debate"
                // The pusher avatar takes the margin used when the floating action is hidden.
                val params = getPusherImage().layoutParams as RelativeLayout.LayoutParams
                params.bottomMargin = resources.getDimension(R.dimen.margin_pusher_bottom).toInt()
                getPusherImage().layoutParams = params
            }
            button = viewBinding.includeFloatingButtonsSection.textViewCreateDebate
        } else {
            button = viewBinding.includeFloatingButtonsSection.floatingActionButton
        }
        button.setOnClickListener(createFloatingButtonClickListener(mediaType))
        return button
    }

    /**
     * Called on deep-navigation stack and tab changes and on the navigation-changed events: a
     * NavigationContainerScreen hides the bottom navigation, any other screen, null included,
     * shows it.
     */
    fun updateBottomNavigationVisibility() {
        val screen = getDeepNavigation().getCurrentScreen()
        if (screen is NavigationContainerScreen) {
            hideBottomNavigation()
        } else {
            showBottomNavigation()
        }
    }

    /**
     * Sets both bar translations back to 0 through the view model's BottomBarInterface; the cast
     * throws if the view model does not implement it.
     */
    fun resetBottomBarTranslation() {
        val bottomBar = getMainViewModel() as BottomBarInterface
        bottomBar.setNavigationTranslationY(0.0f)
        bottomBar.setFloatingTranslationY(0.0f)
    }

    override fun getVisibleFragment(): Fragment {
        return getMainViewModel().getVisibleFragment()
    }

    /**
     * getFloatingButton(null) always yields the plain floating action button and also replaces its
     * click listener before it is made visible.
     */
    @SuppressLint("RestrictedApi")
    override fun showFloatingButton() {
        val view = getFloatingButton(null)
        view.visible()
    }

    /**
     * Inbox-origin messages go to the event bus instead of the screen, and only when the message
     * is non-null and the inbox snackbar flag is on; otherwise they are dropped. Every other
     * origin shows a notification on the root layout whose click passes actionUrl to the view
     * model.
     */
    override fun showSnackbar(
        message: String?,
        actionUrl: String?,
        type: SnackbarHost.Type,
        origin: String
    ) {
        if (origin == "inbox") {
            if (message != null) {
                val inboxMessage = message.takeIf { getFlags().isInboxSnackbarEnabled() }
                if (inboxMessage != null) {
                    getEventBus().inboxMessageEvent().postValue(Event(Pair(true, inboxMessage)))
                }
            }
        } else {
            getNotificationHelper()
                .show(NotificationHelper.Config(getRootLayout(), message, type))
                .setOnClickListener { getMainViewModel().onNotificationClicked(actionUrl) }
        }
    }

    /**
     * Records the height only when it differs: from 0, height 1920 returns true and is stored;
     * 1920 again returns false; a keyboard shrinking it to 1200 returns true.
     */
    fun hasHeightChanged(height: Int): Boolean {
        val changed = lastToolbarHeight != height
        if (changed) {
            lastToolbarHeight = height
        }
        return changed
    }

    override fun showFloatingButtonsLayout() {
        getFloatingButtons().visible()
    }

    override fun openBroadSearch(broadSearch: String): VendorsFragment {
        return getMainViewModel().openBroadSearch(broadSearch)
    }

    /**
     * super runs first. Code 100, used by both takePhoto and pickImageFromGallery, goes to the
     * image upload helper with the current web page's web view, or null when there is none; it is
     * checked on its own, apart from the chain starting at 11111. Whatever the code, the OAuth
     * callback manager gets the result last.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            val helper = getImageUploadHelper()
            val webScreen = getMainViewModel().getCurrentWebPage()
            helper.onActivityResult(this, webScreen?.getWebView(), resultCode, data)
        }
        if (requestCode == 11111) {
            // native_detail opens the detail URL at the current deep-navigation position, or in
            // tab 1 when deep navigation is off. native_filter shows the category in the current
            // vendors screen, or builds one on it at the current position.
            if (resultCode == -1 && data != null) {
                // Reached only for RESULT_OK (-1) with data; an action other than the two below,
                // or missing extras, does nothing.
                val action = data.action
                val extras = data.extras
                if (action != null && extras != null) {
                    if (action == "native_detail") {
                        if (getFlags().isDeepNavigationEnabled()) {
                            openUrl(extras.getString("detail"), getDeepNavigation().getCurrentTabIndex())
                        } else {
                            openUrl(extras.getString("detail"), 1)
                        }
                    } else if (action == "native_filter") {
                        val vendors = getVendorsScreen()
                        if (vendors == null) {
                            createVendorsScreen(
                                extras.getString("title", ""),
                                extras.getString("groupId", null),
                                extras.getString("sectorId", null),
                                null,
                                getDeepNavigation().getCurrentTabIndex()
                            )
                        } else {
                            // An existing vendors screen gets the group, sector and title, with
                            // close_detail defaulting to false.
                            val groupId = extras.getString("groupId", null)
                            val sectorId = extras.getString("sectorId", null)
                            val title = extras.getString("title", "")
                            vendors.applySearch(groupId, sectorId, title, extras.getBoolean("close_detail", false))
                        }
                    }
                }
            }
        } else if (requestCode == 22222) {
            // Code 22222 also needs RESULT_OK with extras. native_detail opens as in the branch
            // above; any other action applies the serialized result map to the current vendors
            // screen, or to one built at the current tab, with an empty map when the extra is
            // missing and result_clear_all defaulting to false.
            if (resultCode == -1 && data != null) {
                val extras = data.extras
                if (extras != null) {
                    if ("native_detail" == data.action) {
                        if (getFlags().isDeepNavigationEnabled()) {
                            openUrl(extras.getString("detail"), getDeepNavigation().getCurrentTabIndex())
                        } else {
                            openUrl(extras.getString("detail"), 1)
                        }
                    } else {
                        val screen = getVendorsScreen()
                        val vendors = screen ?: createVendorsScreen(
                            extras.getString("title", ""),
                            extras.getString("groupId", null),
                            extras.getString("sectorId", null),
                            null,
                            getDeepNavigation().getCurrentTabIndex()
                        )
                        val clearAll = extras.getBoolean("result_clear_all", false)
                        @Suppress("UNCHECKED_CAST")
                        val filters = extras.getSerializable("result") as Map<String, Any>?
                        vendors.applyFilters(filters ?: emptyMap(), clearAll)
                    }
                }
            }
        } else if (requestCode == 770 && resultCode == -1) {
            // Codes 770, 771 and 772 hand the picked image data to the shared view model, tagged
            // as cover, user avatar or partner avatar, and only on RESULT_OK.
            getSharedViewModel().getImageResultEvent().value = Event(Pair(data, CoverType.COVER))
        } else if (requestCode == 771 && resultCode == -1) {
            getSharedViewModel().getImageResultEvent().value = Event(Pair(data, CoverType.USER_AVATAR))
        } else if (requestCode == 772 && resultCode == -1) {
            getSharedViewModel().getImageResultEvent().value = Event(Pair(data, CoverType.PARTNER_AVATAR))
        } else if (requestCode == 102) {
            // Any result for 102, the code openPlayStore uses, counts as a return from the store.
            onReturnFromPlayStore()
        } else if (requestCode == 654) {
            // Sharing ends on any result for 654, a cancel included.
            getMainViewModel().setSharing(false)
        } else if (requestCode == 301 && resultCode == -1) {
            // Contacts and picked-contact results are posted only on RESULT_OK.
            getEventBus().contactsResultEvent().postValue(Event(data))
        } else if (requestCode == 401 && resultCode == -1) {
            getEventBus().contactPickedEvent().postValue(Event(data))
        } else if (requestCode == 501) {
            // Posted for every result code, so after a cancel the data may be null.
            getEventBus().fileChooserResultEvent().postValue(Event(data))
        }
        getOAuthCallbackManager().onActivityResult(requestCode, resultCode, data)
    }

    /**
     * super is not called: the press goes into the throttled subject and the view model decides
     * what back does; the framework's handling stays reachable through onSuperBackPressed.
     */
    override fun onBackPressed() {
        getBackPressedSubject().onNext(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached before anything else so that delegated FragmentNavigator calls made during the
        // setup below find an attached navigator.
        navigator.attach(this)
        // The binding must exist before the view model is first read, because its injection
        // parameters take views from it.
        viewBinding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setupFloatingButtons()
        RootViewProvider.setRootView(getRootLayout())
        val viewModel = getMainViewModel()
        // The view model is attached and bound to this activity before any observer is wired and
        // before it handles the launch intent.
        viewModel.attach(this)
        viewModel.bindView(this)
        observeViewState(viewModel)
        // Wires every shared view model and event bus observer, the deep-navigation streams and
        // the back-press subscription.
        observeEvents()
        initPusher()
        if (getFlags().isAdsEnabled()) {
            initializeAds()
        }
        checkForAppUpdate(this)
        // Deep navigation manages its screens in containerLayout through this activity's fragment
        // manager.
        getDeepNavigation().init(supportFragmentManager, R.id.containerLayout)
        val layout = getRootLayout()
        // Layout changes reach onRootLayoutChanged only when the root height differs from the last
        // one seen, as when the keyboard opens or closes.
        layout.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (hasHeightChanged(layout.height)) {
                onRootLayoutChanged()
            }
        }
        val createdViewModel = getMainViewModel()
        // A session begun since the user's state was read (a sign-in in onboarding, which starts this
        // screen), or one that the last main screen's onDestroy dropped, loads the user before the tabs'
        // screens ask for it
        if (sessionStorage.getAuthStatus(environment.webBaseUrl).isLoggedFromCookies) {
            createdViewModel.getUserState()?.setUserStatus("true", revokated = false)
        }
        // onCreated runs before handleIntent, so the view model is set up before the launch
        // intent's destination is handled.
        createdViewModel.onCreated()
        createdViewModel.handleIntent(getLaunchIntent())
        getMainViewModel().setScreenType(screenType())
        registerForegroundListener()
        // Tracks an open from a countdown widget and removes that extra from the intent.
        trackWidgetLaunch(intent)
        val startIntent: Intent? = intent
        // The onboarding marks a finished sign-up with these extras; a missing name becomes an
        // empty string in the post-signup title.
        if (startIntent != null && startIntent.getBooleanExtra("ONBOARDING_EVENT_REGISTER_SUCCESS", false)) {
            val userName = startIntent.getStringExtra("ONBOARDING_EVENT_REGISTER_USER_NAME") ?: ""
            onRegisterSuccess(userName)
        }
        requestNotificationPermission()
        // Tracks the main bar being shown, with the login state, when navigation tracking is on.
        if (getFlags().isNavigationTrackingEnabled()) {
            analyticsUtils.trackInWebView(
                NavigationTracking.trackMainBarShown(getMainViewModel().getSession().isLogged())
            )
        }
    }

    /**
     * Teardown runs before super: the user provider is reset, a web dialog is dismissed, the view
     * model, which holds the subscriptions added to its disposables, is cleared, and the pusher
     * disconnects.
     */
    override fun onDestroy() {
        getUserProvider().reset()
        val dialog = getWebDialog()
        dialog?.dismiss()
        getMainViewModel().clear()
        getPusher().disconnect()
        super.onDestroy()
    }

    /**
     * The new intent goes to the view model; setIntent is not called, so intent and
     * getLaunchIntent still return the first one.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        getMainViewModel().onNewIntent(intent)
    }

    /**
     * Debug settings stop here and start again in onResume.
     */
    override fun onPause() {
        super.onPause()
        getMainViewModel().onPause()
        getDebugSettings().stop()
    }

    /**
     * Each request code decides whether a denial shows the permissions error toast; unknown codes
     * always show it and code 6, the notification request, never does.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val showError: Boolean
        when (requestCode) {
            // Codes 30 and 40 post their sync and share events only when nothing was denied.
            30 -> {
                showError = grantResults.hasDeniedPermission()
                if (!showError) {
                    getEventBus().syncPermissionEvent().postValue(Event(true))
                }
            }

            40 -> {
                showError = grantResults.hasDeniedPermission()
                if (!showError) {
                    getEventBus().sharePermissionEvent().postValue(Event(true))
                }
            }

            1423 -> {
                showError = grantResults.hasDeniedPermission()
                // The share countdown's download asks under this code; the permission result carries
                // the outcome either way: true when nothing was denied.
                getEventBus().permissionResult().postValue(Event(!showError))
            }

            // The denial flag is handed to the view model's location handling as well as deciding
            // the toast.
            0 -> {
                showError = grantResults.hasDeniedPermission()
                getMainViewModel().onLocationPermissionResult(showError)
            }

            // The photo is taken only when the camera is granted (0 is PERMISSION_GRANTED) and
            // storage write is granted or, from Android 13, not needed; the toast then follows the
            // grant results, otherwise it always shows.
            1 -> {
                showError = if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == 0 &&
                    (AndroidVersion.isAtLeastTiramisu() ||
                        ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0)
                ) {
                    val denied = grantResults.hasDeniedPermission()
                    takePhoto()
                    denied
                } else {
                    true
                }
            }

            // Codes 2 and 4 leave both the handling and the toast decision to the location
            // permission handler, 4 also passing the web geolocation handler.
            2 -> showError = getLocationPermissionHandler().onLocationPermissionResult(this, grantResults)

            // Codes 3 and 5 treat storage write as needed only before Android 13, and show the
            // toast without it. Otherwise 3 opens the gallery, and 5 opens the cover or avatar
            // picker matching the pending image request, nothing for any other request.
            3 -> {
                showError = if (!AndroidVersion.isAtLeastTiramisu() &&
                    ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0
                ) {
                    true
                } else {
                    val denied = grantResults.hasDeniedPermission()
                    pickImageFromGallery()
                    denied
                }
            }

            4 -> showError = getLocationPermissionHandler()
                .onWebLocationPermissionResult(this, getGeolocationHandler(), grantResults)

            5 -> {
                showError = if (!AndroidVersion.isAtLeastTiramisu() &&
                    ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0
                ) {
                    true
                } else {
                    val denied = grantResults.hasDeniedPermission()
                    if (getMainViewModel().getPendingImageRequest() is CoverImageRequest) {
                        getMainViewModel().openCoverPicker()
                    } else if (getMainViewModel().getPendingImageRequest() is AvatarImageRequest) {
                        getMainViewModel().openAvatarPicker()
                    }
                    denied
                }
            }

            6 -> showError = false

            // Codes 701 to 706 are passed on unchanged to the shared view model's image action
            // event when nothing was denied.
            701, 702, 703, 704, 705, 706 -> {
                showError = grantResults.hasDeniedPermission()
                if (!showError) {
                    getSharedViewModel().getImageActionEvent().value = Event(requestCode)
                }
            }

            else -> showError = true
        }
        if (showError) {
            Toast.makeText(this, getString(R.string.toast_error_permissions), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        getMainViewModel().onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // trackAccessibility runs on every resume, but its preference flag limits the tracking to
        // one time.
        getMainViewModel().onResume()
        trackAccessibility()
        getDebugSettings().start()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getMainViewModel().onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        getMainViewModel().onStarted()
    }

    override fun onStop() {
        super.onStop()
        getMainViewModel().onStopped()
    }

    override fun getPusherBadge(): TextView {
        return viewBinding.includeFloatingButtonsSection.badgePusher
    }

    /**
     * A null message shows as empty text, and the snackbar stays until dismissed or replaced;
     * -16777216 is 0xFF000000, opaque black text on snackbar_bg_color.
     */
    fun showIndefiniteSnackbar(message: String?) {
        Snackbar.make(getRootLayout(), message.orEmpty(), Snackbar.LENGTH_INDEFINITE)
            .setBackgroundTint(getColorCompat(R.color.snackbar_bg_color))
            .setTextColor(-16777216)
            .setActionTextColor(getColorCompat(R.color.light_gray))
            .show()
    }

    override fun getAlertDisplayPolicy(): AlertDisplayPolicy = alertDisplayPolicy

    override fun getSlidingPanel(): SlidingUpPanelLayout {
        return viewBinding.slidingUpPanelLayout
    }

    /**
     * Wired once from onCreate with this activity as lifecycle owner. Most sources wrap values in
     * Event and use ifNotHandled, so each event runs once even when LiveData replays its last
     * value to a new observer; the snackbar message, alert action, alert, z-origin, tracking
     * script, analytics event and login state are plain values, so a new observer receives the
     * latest one again.
     */
    fun observeEvents() {
        val viewModel = getSharedViewModel()
        // The device configuration is stored before any observer is registered.
        viewModel.setDeviceConfiguration(getDeviceConfiguration())
        viewModel.modalWebViewEvent().observe(this) { event ->
            event.ifNotHandled { url -> showModalWebView(url) }
        }
        viewModel.openUrl.observe(this) { event ->
            event.ifNotHandled { url -> openUrl(url, 0) }
        }
        viewModel.showNoInternetEvent().observe(this) { event ->
            event.ifNotHandled { showNoInternetSnackbar() }
        }
        viewModel.hideNoInternetEvent().observe(this) { event ->
            event.ifNotHandled { hideNoInternetSnackbar() }
        }
        viewModel.snackbarMessage().observe(this) { message: String? ->
            showIndefiniteSnackbar(message)
        }
        // Action 4 shows the next alert, 5 dismisses the current one, and any other value does
        // nothing.
        viewModel.alertAction().observe(this) { action: Int ->
            if (action != 4) {
                if (action == 5) {
                    dismissAlert()
                }
            } else {
                showNextAlert()
            }
        }
        // An alert needs a non-empty title and URL, and a linkAccounts alert is also tracked; any
        // current notification is hidden before it shows. An alert missing either field dismisses
        // the current one instead.
        viewModel.alert.observe(this) { alert: Alert ->
            if (alert.title.isNotEmpty() && alert.url.isNotEmpty()) {
                if (TextUtils.equals("linkAccounts", alert.type)) {
                    analyticsUtils.trackInWebView(
                        "ga_trackEventAll('HomeTools', 'a-show', 'd-mobile_app+s-home_tools+o-notifications_bar+i-link_partner+native', 0, 1);"
                    )
                }
                getNotificationHelper().hideCurrent(false)
                showAlert(alert)
            } else {
                dismissAlert()
            }
        }
        viewModel.showFloatingButtonsEvent().observe(this) { event ->
            event.ifNotHandled { resetFloatingButtonsPosition() }
        }
        viewModel.hideFloatingButtonsEvent().observe(this) { event ->
            event.ifNotHandled { raiseFloatingButtons() }
        }
        viewModel.resetBottomBarEvent().observe(this) { event ->
            event.ifNotHandled { resetBottomBarTranslation() }
        }
        viewModel.openUrlInTabEvent().observe(this) { event ->
            event.ifNotHandled { (url, tab) -> openUrl(url, tab) }
        }
        viewModel.selectTabEvent().observe(this) { event ->
            event.ifNotHandled { tab -> onTabSelected(tab) }
        }
        viewModel.panelExpandedEvent().observe(this) { event ->
            event.ifNotHandled { expanded -> isPanelExpanded = expanded }
        }
        viewModel.openPlanningToolEvent().observe(this) { event ->
            event.ifNotHandled { showPlanningTool() }
        }
        // The origin is inserted as-is between the parentheses with no quotes added: a value of
        // 'home', quotes included, runs setZOrigen('home');.
        viewModel.zOrigin().observe(this) { origin: String? ->
            if (origin != null) {
                analyticsUtils.trackInWebView("setZOrigen(" + origin + ");")
            }
        }
        viewModel.trackingScript().observe(this) { script: String? ->
            if (script != null) {
                analyticsUtils.trackInWebView(script)
            }
        }
        // With key null no parameters are sent; otherwise one pair is sent with a null value
        // turned into an empty string, so ("open", "source", null) tracks open with source = "".
        viewModel.analyticsEvent().observe(this) { triple: Triple<String, String?, String?> ->
            val (name, key, value) = triple
            analyticsUtils.track(name, if (key != null) mapOf(key to value.orEmpty()) else null)
        }
        viewModel.navigationChangedEvent().observe(this) { event ->
            event.ifNotHandled { updateBottomNavigationVisibility() }
        }
        viewModel.hideBottomNavigationEvent().observe(this) { event ->
            event.ifNotHandled { hideBottomNavigation() }
        }
        viewModel.showBottomNavigationEvent().observe(this) { event ->
            event.ifNotHandled { showBottomNavigation() }
        }
        viewModel.loginChanged.observe(this) { isLogged: Boolean ->
            getMainViewModel().onLoginStateChanged(isLogged)
            // Refreshes the countdown widgets with the new session
            sendBroadcast(CountdownWidgetProvider.createUpdateIntent(this, SmallCountdownWidget::class.java))
            sendBroadcast(CountdownWidgetProvider.createUpdateIntent(this, MediumCountdownWidget::class.java))
        }
        // The request's first element is passed as the register flag and its third as the sign-up
        // info; the second is not read.
        viewModel.authRequestEvent().observe(this) { event ->
            event.ifNotHandled { request: Triple<Boolean, Any?, String> ->
                getMainViewModel().openAuth(request.first, request.third, AuthTracking.Builder().build())
            }
        }
        // The guest home's log-in button (HomeFragment posts it as alertsDialogRequest) opens the sign-in
        viewModel.alertsDialogRequest.observe(this) { event ->
            event.ifNotHandled { getMainViewModel().openAuth(false, null, AuthTracking.Builder().build()) }
        }
        // The event bus repeats many of the view model's channels, so the same actions can be
        // requested from either side and reach the same handlers.
        val bus = getEventBus()
        bus.openUrlEvent().observe(this) { event ->
            event.ifNotHandled { url -> openUrl(url, 0) }
        }
        bus.openUrlInTabEvent().observe(this) { event ->
            event.ifNotHandled { (url, tab) -> openUrl(url, tab) }
        }
        bus.showBottomNavigationEvent().observe(this) { event ->
            event.ifNotHandled { showBottomNavigation() }
        }
        bus.openModalWebViewEvent().observe(this) { event ->
            event.ifNotHandled { url -> showModalWebView(url) }
        }
        bus.hideBottomNavigationEvent().observe(this) { event ->
            event.ifNotHandled { hideBottomNavigation() }
        }
        bus.noInternetEvent().observe(this) { event ->
            event.ifNotHandled { showNoInternetSnackbar() }
        }
        bus.internetRestoredEvent().observe(this) { event ->
            event.ifNotHandled { hideNoInternetSnackbar() }
        }
        bus.showFloatingButtonsEvent().observe(this) { event ->
            event.ifNotHandled { resetFloatingButtonsPosition() }
        }
        bus.hideFloatingButtonsEvent().observe(this) { event ->
            event.ifNotHandled { raiseFloatingButtons() }
        }
        bus.resetBottomBarEvent().observe(this) { event ->
            event.ifNotHandled { resetBottomBarTranslation() }
        }
        bus.openPlanningToolEvent().observe(this) { event ->
            event.ifNotHandled { showPlanningTool() }
        }
        bus.closePlanningToolEvent().observe(this) { event ->
            event.ifNotHandled { dismissPlanningTool() }
        }
        bus.snackbarMessageEvent().observe(this) { event ->
            event.ifNotHandled { message -> showIndefiniteSnackbar(message) }
        }
        bus.imageSourceDialogEvent().observe(this) { event ->
            event.ifNotHandled { showImageSourceDialog() }
        }
        bus.selectTabEvent().observe(this) { event ->
            event.ifNotHandled { tab -> onTabSelected(tab) }
        }
        // Only the first component of the pair sets the floating action's visibility.
        bus.floatingActionEvent().observe(this) { event ->
            event.ifNotHandled { (visible, _) -> setFloatingActionVisible(visible) }
        }
        // The third component of the share request is not used.
        bus.shareEvent().observe(this) { event ->
            event.ifNotHandled { (quote, url, _) -> shareOnFacebook(quote, url) }
        }
        bus.openExternalEvent().observe(this) { event ->
            event.ifNotHandled { url -> openExternalActivity(url) }
        }
        bus.takePhotoEvent().observe(this) { event ->
            event.ifNotHandled { takePhoto() }
        }
        bus.pickImageEvent().observe(this) { event ->
            event.ifNotHandled { pickImageFromGallery() }
        }
        bus.handleUrlEvent().observe(this) { event ->
            event.ifNotHandled { url -> handleUrl(url) }
        }
        bus.externalUrlEvent().observe(this) { event ->
            event.ifNotHandled { url -> openExternalUrl(url) }
        }
        bus.openAppEvent().observe(this) { event ->
            event.ifNotHandled { packageName -> launchApp(packageName) }
        }
        bus.toastEvent().observe(this) { event ->
            event.ifNotHandled { toast -> showToastEvent(toast) }
        }
        bus.consentEvent().observe(this) { event ->
            event.ifNotHandled { showConsent() }
        }
        // A deleted account signs the user out, as a revoked session does
        bus.getAccountDeletedEvent().observe(this) { event ->
            event.ifNotHandled { navigateTo(getMainViewModel().selectedTab, forceLogout = true) }
        }
        // The planner screens' messages (the home's under snackbar) show in the snackbar; the URLs of
        // their links, the conversation the inbox opens and the vendors hub's pending-messages badge
        // go through the URL router.
        for (messages in listOf(bus.messageEvents(), bus.snackbar)) messages.observe(this) { event ->
            event.ifNotHandled { message ->
                showColoredSnackbar(message.text, message.backgroundColor, message.textColor, message.icon.takeIf { it != 0 })
            }
        }
        for (urls in listOf(bus.trackingEvents(), bus.publish(), bus.badgeClickEvent)) urls.observe(this) { event ->
            event.ifNotHandled { url -> handleUrl(url) }
        }
        // A page that needs a signed-in user, and the home's "Keep searching" while signed out, open the
        // sign-in; once signed in, the user is updated before the dialog is dismissed
        bus.getLoginRequiredEvent().observe(this) { event ->
            event.ifNotHandled {
                showLogin({
                    getMainViewModel().getUserState()?.setUserStatus("true", revokated = false)
                    getLoginDialog().dismiss()
                }, null, null, false, OriginZone.MENU)
            }
        }
        // Unread counts, null included, go to the view model as the inbox badge.
        bus.unreadCount().observe(this) { event -> event.ifNotHandled { count -> setInboxBadge(count) } }
        // A completed task may offer the in-app review
        bus.taskCompletedEvent.observe(this) { event -> event.ifNotHandled(ReviewPromptCallback(this)) }
        // The pages' snackbars and bottom alerts.
        bus.snackBarEvent.observe(this) { event ->
            event.ifNotHandled { json ->
                val config = json.fromJson(SnackBarConfig::class)
                // success and error map to their types; any other style, null included, gives
                // DEFAULT. The origin then picks between the inbox event and an on-screen
                // notification in showSnackbar.
                val type = when (config.style) {
                    "success" -> SnackbarHost.Type.SUCCESSFUL
                    "error" -> SnackbarHost.Type.ERROR
                    else -> SnackbarHost.Type.DEFAULT
                }
                showSnackbar(config.title, config.message, type, config.origin)
            }
        }
        // Each button is added only when its label is non-null.
        bus.bottomAlertEvent.observe(this) { event ->
            event.ifNotHandled { (text, positive, negative) ->
                createAlertDialog(
                    message = text,
                    positive = positive?.let { TextDialogButton(it) },
                    negative = negative?.let { TextDialogButton(it) }
                ).show()
            }
        }
        // Only with deep navigation on: stack-size and tab changes are subscribed on an IO thread,
        // delivered on the main thread and recompute the bottom navigation, and both subscriptions
        // join the view model's disposables.
        if (getFlags().isDeepNavigationEnabled()) {
            val navigation = getDeepNavigation()
            val screenAdded = navigation.getStackSizeChanges()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    Timber.tag("LauncherUsersAndroid").d("plannerDeepNavigationController --> Screen added")
                    updateBottomNavigationVisibility()
                }
            screenAdded.addTo(getMainViewModel().getDisposables())
            val previousScreenShown = navigation.getTabChanges()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    Timber.tag("LauncherUsersAndroid").d("plannerDeepNavigationController --> Previous screen shown")
                    updateBottomNavigationVisibility()
                }
            previousScreenShown.addTo(getMainViewModel().getDisposables())
        }
        // throttleFirst passes a press and drops the following ones for 250 ms: presses at 0, 100
        // and 300 ms reach the view model at 0 and 300. Each passed press first logs onBackPressed
        // with the current tab index to Firebase Analytics.
        getBackPressedSubject().subscribeOn(Schedulers.io()).throttleFirst(250L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Boolean> {
            override fun onNext(t: Boolean) {
                val bundle = Bundle()
                bundle.putString("currentTab", getDeepNavigation().getCurrentTabIndex().toString())
                FirebaseAnalytics.getInstance(this@MainActivity).logEvent("onBackPressed", bundle)
                getMainViewModel().onBackPressed()
            }

            override fun onError(e: Throwable) {}

            override fun onComplete() {}

            override fun onSubscribe(d: Disposable) {}
        })
    }

    override fun showBottomNavigationBar() {
        getBottomNavigation().visible()
    }

    /**
     * Dismisses the planning sheet found by tag when it is a BottomSheetDialogFragment; nothing
     * happens when none is present.
     */
    override fun dismissPlanningTool() {
        val fragment = supportFragmentManager.findFragmentByTag(PlanningToolView.fragmentTag())
        if (fragment != null) {
            val bottomSheet = fragment as? BottomSheetDialogFragment
            bottomSheet?.dismiss()
        }
    }

    /**
     * Coming back from the store reloads the current screen when it is a ReloadableScreen and
     * pushes the clipboard text to the shared view model.
     */
    fun onReturnFromPlayStore() {
        val screen = getDeepNavigation().getCurrentScreen()
        if (screen is ReloadableScreen) {
            screen.reload()
        }
        getSharedViewModel().clipboardContent().value = getClipboardHelper().getText()
    }

    /**
     * Camera is the positive button and gallery the negative; each asks the view model to open
     * that source with this activity.
     */
    override fun showImageSourceDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setPositiveButton(R.string.alert_button_camera) { _, _ -> getMainViewModel().openCamera(this) }
        builder.setNegativeButton(R.string.alert_button_gallery) { _, _ -> getMainViewModel().openGallery(this) }
        builder.setMessage(R.string.alert_message_uploader)
        builder.setTitle(R.string.alert_title_uploader)
        builder.show()
    }

    /**
     * Shows through AlertHost with the alert's title, URL and type; a click opens the URL the host
     * reports in tab 0.
     */
    fun showAlert(alert: Alert) {
        val isLinkAccounts = getFlags().isLinkAccountsAlertEnabled() && alert.type == "linkAccounts"
        // The link-accounts alert gets its own icon, a height of 64 instead of 50, and its
        // image. Other alerts get no icon and no image.
        val layout: Int? = R.drawable.ic_link_accounts.takeIf { isLinkAccounts }
        val title = alert.title
        val height: Int? = 64.takeIf { isLinkAccounts }
        val heightValue = height ?: 50
        val url = alert.url
        val imageUrl = alert.imageUrl
        AlertHost.AlertHostActions.showNotification(
            this,
            layout,
            title,
            heightValue,
            if (imageUrl != null && isLinkAccounts) imageUrl else null,
            url,
            alert.type
        ) { clickedUrl: String -> openUrl(clickedUrl, 0) }
    }

    /**
     * An existing snackbar is shown again instead of building a new one. A new one anchors on the
     * root layout at the bottom (80 is Gravity.BOTTOM); when the bottom bar visibility truncates
     * below 1, as 0.6 does to 0, it is offset by minus the tab bar height, otherwise by 0.
     */
    fun showNoInternetSnackbar() {
        val current = snackbar
        if (current == null) {
            val helper = getNotificationHelper()
            val layout = getRootLayout()
            val type = SnackbarHost.Type.NO_INTERNET
            val bottomBar = getMainViewModel() as BottomBarInterface
            val offset = if (bottomBar.getBottomBarVisibility().toInt() < 1) -getTabBar().height else 0
            snackbar = helper.show(
                NotificationHelper.Config(
                    anchorView = layout,
                    type = type,
                    gravity = 80,
                    horizontalOffset = 0,
                    verticalOffset = offset
                )
            )
        } else {
            current.show()
        }
    }

    /**
     * The URL travels in the extra "ExternalActivity$Url"; the backslash only escapes the dollar
     * sign in the Kotlin string.
     */
    override fun openExternalActivity(url: String?) {
        val intent = Intent(this, ExternalActivity::class.java)
        intent.putExtra("ExternalActivity\$Url", url)
        startActivity(intent)
    }

    /**
     * Every toast type is enqueued on toastView: DEFAULT in the default style, INFORMATIVE in the
     * accent style, ERROR in the alert style, and CUSTOM and ACTION with the event's colors and
     * icon, ACTION adding an "Action" button that runs the event's callback when it has one.
     */
    fun showToastEvent(toast: ToastEvent) {
        val container = viewBinding.toastView
        when (toast.getType()) {
            ToastType.DEFAULT -> GPToastManager.enqueue(container, message = toast.getText())
            ToastType.CUSTOM -> GPToastManager.enqueue(
                container,
                GPToastType.CustomType(toast.getBackgroundColor(), toast.getTextColor(), toast.getIcon()),
                toast.getText()
            )
            ToastType.INFORMATIVE -> GPToastManager.enqueue(container, GPToastType.AccentType, toast.getText())
            ToastType.ERROR -> GPToastManager.enqueue(container, GPToastType.AlertType, toast.getText())
            ToastType.ACTION -> {
                val text = toast.getText()
                GPToastManager.enqueue(
                    container,
                    GPToastType.CustomType(toast.getBackgroundColor(), toast.getTextColor(), toast.getIcon()),
                    text,
                    GPToastAction("Action") { toast.getOnAction()?.invoke() }
                )
            }
        }
    }

    /**
     * With webDomain example.com, both example.com and shop.example.com count as own hosts while
     * notexample.com does not, since the suffix check includes the dot. Hosts containing the
     * attribution host checked below and all foreign hosts open in the browser; a URL that cannot
     * be parsed is ignored.
     */
    fun openExternalUrl(url: String?) {
        try {
            val parsedUrl: URL = getWebUtils().toUrl(url)
            val host = parsedUrl.host
            val isOwnHost = host == getEnvironment().webDomain || host.endsWith("." + getEnvironment().webDomain)
            // The support pages (engagedsupport.) open in ExternalActivity. Other hosts ending in
            // the environment domain, subdomains included, stay in the app. They open in the
            // current tab with deep navigation, or tab 0 without it.
            if (host.endsWith("engagedsupport." + getEnvironment().webDomain)) {
                openExternalActivity(url)
            } else if (isOwnHost) {
                if (getFlags().isDeepNavigationEnabled()) {
                    openUrl(url, getDeepNavigation().getCurrentTabIndex())
                } else {
                    openUrl(url, 0)
                }
            } else if (parsedUrl.host.contains("app.appsflyer.com")) {
                if (url != null) {
                    openInBrowser(url)
                }
            } else if (!isOwnHost) {
                val uri: Uri? = Uri.parse(url)
                if (uri != null) {
                    openInBrowser(uri.toString())
                }
            }
        } catch (e: MalformedURLException) {
        }
    }

    override fun openSection(section: Int, animate: Boolean) {
        getMainViewModel().openSection(section, animate)
    }

    /**
     * Clears the flag, tells the view model, then hides the view.
     */
    fun hideBottomNavigation() {
        Timber.tag("LauncherUsersAndroid").d("hideBottomNavigation")
        setBottomNavigationVisible(false)
        getMainViewModel().onBottomNavigationHidden()
        hideBottomNavigationBar()
    }

    /**
     * Runs on every resume but acts only with an accessibility service on; the Firebase event is
     * sent whatever the flag, the logger and custom event only with accessibility tracking on, and
     * the preference is set afterwards either way.
     */
    fun trackAccessibility() {
        if (isAccessibilityEnabled()) {
            val preferences = getPreferencesProvider()
            // Tracked only once per installation
            if (!preferences.getBoolean(key = "SP_ACCESSIBILITY_WAS_TRACKED", defaultValue = false)) {
                getFirebaseTracker().trackEvent("accessibility_on", null)
                if (getFlags().isAccessibilityTrackingEnabled()) {
                    getAnalyticsLogger().log(LogEvent.NamedEvent("accessibility_on"))
                    trackCustomEvent("accessibility_on")
                }
                preferences.putBoolean(key = "SP_ACCESSIBILITY_WAS_TRACKED", value = true)
            }
        }
    }

    override fun getUpdateAppAlertViewModel(): UpdateAppAlertViewModel = updateAppAlertViewModel

    override fun setInboxBadge(count: Int?) {
        getMainViewModel().setInboxBadge(count)
    }

    /**
     * The small widget extra is checked first: when both are set, only the small open is tracked
     * and only its extra removed. Removing the extra keeps a later call on the same intent from
     * tracking that open again.
     */
    fun trackWidgetLaunch(intent: Intent) {
        val extras = intent.extras
        val script: String?
        if (extras?.getBoolean("INTENT_EXTRA_OPEN_APP_FROM_WIDGET_SMALL", false) == true) {
            intent.removeExtra("INTENT_EXTRA_OPEN_APP_FROM_WIDGET_SMALL")
            script = "ga_trackEventAll('Widget', 'a-click', 'd-mobile_app+s-widget_countdown_small+i-open+native', 0, 1);"
        } else {
            val mediumExtras = intent.extras
            if (mediumExtras?.getBoolean("INTENT_EXTRA_OPEN_APP_FROM_WIDGET_MEDIUM", false) == true) {
                intent.removeExtra("INTENT_EXTRA_OPEN_APP_FROM_WIDGET_MEDIUM")
                script = "ga_trackEventAll('Widget', 'a-click', 'd-mobile_app+s-widget_countdown_medium+i-open+native', 0, 1);"
            } else {
                script = null
            }
        }
        if (script != null) {
            analyticsUtils.trackInWebView(script)
        }
    }

    override fun showConsent() {
        getConsentManager().showConsent(this)
    }

    override fun hideFloatingButtonsLayout() {
        getFloatingButtons().gone()
    }

    /**
     * Uses request code 100 like takePhoto; onActivityResult hands both results to the image
     * upload helper.
     */
    override fun pickImageFromGallery() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        startActivityForResult(intent, 100)
    }

    override fun getHostActivity(): AppCompatActivity {
        return this
    }

    // The screen as the web tabs and the routers see it

    override val tabLayout: TabLayout get() = getTabBar()

    override fun getActivity(): Activity = this

    override fun getContainerActivity(): FragmentActivity = this

    /** The bars come back [delay] ms after a page starts loading. */
    override fun refreshBars(delay: Long) {
        // Posted on the root layout after delay ms: the bar translations reset, and the bottom bar
        // view comes back only if its wanted state is visible.
        getRootLayout().postDelayed({
            resetBottomBarTranslation()
            if (isBottomNavigationVisible()) showBottomNavigationBar()
        }, delay)
    }

    /** The banner is the alert bar, e.g. the one asking to verify the email. */
    override fun hideBanner() {
        AlertHost.AlertHostActions.hideAlert(this)
    }

    /** A page loading in the shown tab ends any tab change still marked as running. */
    override fun resetNavigation() {
        getMainViewModel().isNavigating = false
    }

    /**
     * The auth screen's result returns through authLauncher to the view model's onAuthResult.
     */
    override fun launchAuth(input: AuthInput) {
        authLauncher.launch(input)
    }

    override fun getBottomBar(): View = getBottomNavigation()

    // The alert bar (AlertHost)

    override fun getAlert(): AlertView? = alertView

    /**
     * Storing an alert also updates the snackbar container, which follows the alert's shown state.
     */
    override fun setAlert(alert: AlertView?) {
        alertView = alert
        updateSnackbarContainerVisibility()
    }

    override fun getContentContainer(): FrameLayout = getSnackbarContainer()

    override fun getTracker(): AlertDisplayPolicy = getAlertDisplayPolicy()

    override fun getAnalyticsUtils(): TrackingApi = analyticsUtils

    override fun clearPending() {
        getNotificationHelper().hideCurrent(false)
    }

    /**
     * Hides the alert through AlertHost and drops the reference.
     */
    override fun hide() {
        AlertHost.AlertHostActions.hideAlert(this)
        alertView = null
    }

    /**
     * After removeAndHide and clearing the reference, the container update sees no alert and hides
     * the snackbar container.
     */
    private fun dismissAlert() {
        AlertHost.AlertHostActions.removeAndHide(this)
        alertView = null
        updateSnackbarContainerVisibility()
    }

    /**
     * AlertHost decides whether the next alert may show; the snackbar container then follows its
     * shown state.
     */
    private fun showNextAlert() {
        AlertHost.AlertHostActions.showIfAllowed(this)
        updateSnackbarContainerVisibility()
    }

    // Review prompts and the update alert

    override fun openInAppReview(forced: Boolean) {
        requestAppReview(forced)
    }

    override fun isFeedbackEnabled(): Boolean = getFlags().isAppReviewEnabled()

    /** A user who agreed to tell what to improve gets the feedback form. */
    override fun updateFeedbackState(currentUser: UserEntity, isDialogDismissed: Boolean) {
        // Nothing happens unless the dialog was dismissed; then the reviews dialog shows for this
        // user with false.
        if (isDialogDismissed) showReviewsDialog(currentUser, false)
    }

    /** An update the app needs is offered in the update alert, whose button opens the store. */
    override fun Context.openAppStore() {
        // The Context receiver is not read; the update alert shows from this activity.
        showUpdateAlertDialog()
    }
}
