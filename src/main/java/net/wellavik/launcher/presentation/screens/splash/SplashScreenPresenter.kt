/*
 * Chooses and opens the screen that follows the splash screen, and sends launch tracking along the
 * way. routeWithDelay refreshes feature flags on an IO thread and, on success or failure, calls
 * onFirebaseValuesObtained on the main thread. That method works inside the callback given to
 * ensureGpAnonId: it loads the tracking web view, then a coroutine picks the next screen on Main
 * and afterwards records a Flipper signup event on IO. setNavigator must be called before routing,
 * because every navigator call is a safe call and does nothing while it is null.
 */
package net.wellavik.launcher.presentation.screens.splash

import android.app.Activity
import android.content.Intent
import io.branch.referral.Branch
import io.branch.referral.BranchError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.wellavik.core.core_domain_user.managers.SessionStorage
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.core.framework.network.NetworkHeaders
import net.wellavik.core_navigation.navigation_structure.managers.NavigationFeatureToggle
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.launcher.presentation.screens.deeplink.DeepLinkActivity
import net.wellavik.libraries.android.extensions.getAndroidId
import net.wellavik.libraries.android.extensions.getAppVersionName
import net.wellavik.libraries.android.extensions.getWebViewPackageInfo
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.libraries.base.extensions.ComparisonResult
import net.wellavik.libraries.base.extensions.compareVersion
import net.wellavik.libraries.httpclient.client.HttpClient
import net.wellavik.libs.lib_flipper.manager.FlipperManager
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.android.deeplink.DeepLinkHost
import net.wellavik.planner.cpp.FlipperKaluesProvider
import org.json.JSONObject
import timber.log.Timber

class SplashScreenPresenter(
    private val view: SplashScreen,
    private val flagSystemManager: FeatureFlags,
    override val preferences: PreferencesProvider,
    override val environment: EnvironmentProvider,
    override val cookiesManager: SessionStorage,
    override val analyticsUtils: TrackingApi,
    override val networkManager: NetworkManager,
    override val httpClient: HttpClient,
    private val flipperManager: FlipperManager,
    private val flipperKaluesProvider: FlipperKaluesProvider,
    private val bottomNavBarManager: NavigationFeatureToggle,
    private val userAgent: String
) : SplashContract, GpAnonIdManager, DeepLinkHost {

    /**
     * Stays null until setNavigator runs; routing then reaches no screen, though the view is still
     * finished.
     */
    private var navigator: SplashNavigator? = null
    /**
     * Holds the flag-update subscription; it is cleared once a route is chosen, which disposes
     * anything still pending.
     */
    private val disposables = CompositeDisposable()
    /**
     * Recomputed on every read; a missing WebView package becomes an empty string.
     */
    override val webViewInfo: String
        get() = view.context.getWebViewPackageInfo().orEmpty()
    /**
     * Lazy, so the view's lifecycleScope is read on first use rather than during construction.
     */
    override val lifecycleScope by lazy { view.lifecycleScope }

    override fun getPreferencesProvider() = preferences

    fun setNavigator(navigator: SplashNavigator) {
        this.navigator = navigator
    }

    override fun routeWithDelay(intent: Intent, deepLinkCreated: Boolean) {
        val updateFlagCompletable = flagSystemManager
            .updateFlag(deepLinkCreated)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // If the flag update fails, the error is logged and navigation continues with the
        // flag values already available.
        disposables.add(
            updateFlagCompletable.subscribe(
                { onFirebaseValuesObtained(intent) },
                {
                    Timber.d(it)
                    onFirebaseValuesObtained(intent)
                }
            )
        )
    }

    fun onFirebaseValuesObtained(intent: Intent) {
        ensureGpAnonId {
            Timber.d("Prepare TrackingWebView with Bucketing Id...")
            trackAppLaunch()

            Timber.d("Continue navigation with Bucketing Id...")
            // GlobalScope ties the work to no lifecycle. Each withContext suspends until it
            // finishes, so navigation on Main completes before the IO tracking starts.
            GlobalScope.launch {
                withContext(Dispatchers.Main) {
                    changeFeatureToggleAndStartScreen(intent)
                }
                withContext(Dispatchers.IO) {
                    trackFlipperSignup()
                }
            }
        }
    }

    private fun trackAppLaunch() {
        val headers = NetworkHeaders.builder(
            networkManager = networkManager,
            preferencesProvider = preferences,
            appVersionName = view.context.getAppVersionName(),
            androidId = view.context.getAndroidId(),
            flagSystemManager = flagSystemManager
        )
        analyticsUtils.loadTrackingWebView(
            url = "${environment.webBaseUrl}/app-tracking.php",
            headers = headers,
            userAgent = userAgent
        )
    }

    /**
     * The view is told to show the next screen before a route is picked. Whichever branch runs,
     * the disposables are cleared and the view finished afterwards.
     */
    private fun changeFeatureToggleAndStartScreen(intent: Intent) {
        view.showNextScreen()
        // The update check wins over the migration flag, so a migrated build that needs a minor
        // update never looks at deferred deep links.
        if (isMinorUpdate()) {
            navigator?.startUpdateScreen()
        } else if (flagSystemManager.isMigrated()) {
            handleDeferredDeepLink(
                { url, data ->
                    analyticsUtils.track("splash_valid_ddl", mapOf("url" to url))
                    view.context.startDestinationActivity(DeepLinkActivity::class.java, data, false)
                },
                { navigateNext(intent) }
            )
        } else {
            navigateNext(intent)
        }

        disposables.clear()
        view.finish()
    }

    private fun navigateNext(intent: Intent) {
        when {
            // The tutorial comes first, even when the intent is a deep link or comes from a
            // widget; only once it has been shown are ACTION_VIEW and widget intents routed as
            // deep links.
            isTutorialShown().not() -> navigator?.startTutorialScreen()
            Intent.ACTION_VIEW == intent.action || isWidgetIntent(intent) -> navigator?.startDeeplink(intent)
            else -> {
                val destination = intent.extras?.getString("URL")
                // An empty "URL" extra is treated like a missing one and falls back to home.
                if (destination.isNullOrEmpty().not()) {
                    // The non-null assertion holds because the check above rules out null.
                    navigator?.startDestination(destination!!)
                } else {
                    navigator?.startHome()
                }
            }
        }
    }

    /**
     * The default is false, so a missing key sends the user to the tutorial.
     */
    fun isTutorialShown(): Boolean =
        preferences.getBoolean(key = "TutorialActivity\$Show", defaultValue = false)

    fun isMinorUpdate(): Boolean {
        val currentVersion = view.context.getAppVersionName()

        // Only a MINOR result opens the update screen; any other comparison result falls through
        // to the normal routing.
        return currentVersion.compareVersion(flagSystemManager.getMinimumAppVersion()) == ComparisonResult.MINOR
    }

    fun isWidgetIntent(intent: Intent): Boolean {
        val extras = intent.extras
        // Missing extras give false; otherwise one true flag among the three is enough, and absent
        // flags count as false.
        return extras != null &&
                (extras.getBoolean("INTENT_EXTRA_OPEN_APP_FROM_WIDGET_SMALL", false) ||
                        extras.getBoolean("INTENT_EXTRA_OPEN_APP_FROM_WIDGET_MEDIUM", false) ||
                        extras.getBoolean("INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET", false))
    }

    /**
     * A Branch session starts only when the launching intent carries a data URI; without one,
     * nothing happens.
     */
    override fun handleBranchDeepLink(activity: Activity) {
        val data = activity.intent?.data
        if (data != null) {
            Branch.getInstance().initSession(
                { referringParams, error ->
                    logBranchResult(referringParams, error)
                },
                data,
                activity
            )
        }
    }

    private fun logBranchResult(referringParams: JSONObject?, error: BranchError?) {
        // Logs the error message when there is one, otherwise the referring params; when both are
        // null, the formatted argument is null.
        Timber.tag("LogUsersAndroid").d("Branch SDK: %s", error?.message ?: referringParams?.toString())
    }

    private suspend fun trackFlipperSignup() {
        val bucketingIdOrEmpty = flipperKaluesProvider.getBucketingId()

        // An empty bucketing id becomes null, so no Flipper event is sent for it.
        val bucketingId = bucketingIdOrEmpty.takeIf { it.isNotEmpty() }
        if (bucketingId != null) {
            flipperManager.trackFlipperEvent(
                bucketingId,
                "ga_trackEventAll('FlipperTracking', 'a-error', 'd-mobile_app_native+flipper_signup_from_home', 0, 1, {bucketingId:%s,experimentId:%s});",
                "ga_trackEventAll('FlipperTracking', 'a-error', 'd-mobile_app_native+bucketing_id_not_obtained_signup_from_home', 0, 1, {bucketingId:%s,experimentId:%s});",
                "flipper_signup_from_home_api",
                "flipper_signup_from_home_bucketing_id"
            )
        }
    }
}
