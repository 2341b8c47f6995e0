/*
 * Configures the application process. The locale is applied to the base context before attachment.
 * onCreate then runs initializeSdks, which sets up auth, the dependency modules, logging, emoji
 * support, lifecycle callbacks, surveys and consent-driven tracking, and finally the shared HTTP
 * client. Consent is read once at startup to set deep-link tracking and ad data restriction. When
 * the feature flag allows, a coroutine keeps each tracker in step with later consent changes. The
 * HTTP client gets fixed headers, lazily computed header providers, and a listener that reports
 * failed non-redirect calls.
 */
package net.wellavik.launcher

import android.app.Application
import android.content.Context
import android.webkit.WebSettings
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.wellavik.core.core_domain_auth.managers.AuthManager
import net.wellavik.core.core_domain_user.managers.SessionStorage
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.core.framework.network.NetworkHeaders
import net.wellavik.core.framework.utils.SilentLogTree
import net.wellavik.core.framework.webview.WebViewSettings
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.launcher.managers.LauncherDependencies
import net.wellavik.launcher.tracking.libraries.AppsFlyerTracker
import net.wellavik.launcher.tracking.libraries.ComscoreTracker
import net.wellavik.launcher.tracking.libraries.FacebookTracker
import net.wellavik.launcher.tracking.libraries.FirebaseTracker
import net.wellavik.launcher.tracking.nonfatalerrors.NonFatalErrorReporter
import net.wellavik.launcher.utils.ActivityLifecycleListener
import net.wellavik.libraries.android.extensions.disableVmPolicy
import net.wellavik.libraries.android.extensions.getAndroidId
import net.wellavik.libraries.android.extensions.getAppVersionName
import net.wellavik.libraries.android.extensions.getWebViewPackageInfo
import net.wellavik.libraries.android.extensions.setAppLocale
import net.wellavik.libraries.android.extensions.setWebViewDataSuffix
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.libraries.httpclient.client.HttpCallListener
import net.wellavik.libraries.httpclient.client.HttpCallSummary
import net.wellavik.libraries.httpclient.client.HttpClient
import net.wellavik.libraries.httpclient.client.HttpHeader
import net.wellavik.libraries.lib_design_system.classes.EmojiInitializer
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.android.extensions.setAdsRestrictedDataProcessing
import net.wellavik.planner.core_surveys.managers.SurveysManager
import net.wellavik.planner.cpp.FlipperKaluesProvider
import net.wellavik.planner.libs.lib_consent.managers.ConsentManager
import net.wellavik.planner.libs.lib_consent.model.ConsentType
import net.mariages.launcher.R
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import timber.log.Timber

class MainApplication : Application(), LauncherDependencies {

    /**
     * Each `by inject()` field is resolved lazily on first read, so constructing the application
     * performs no lookups.
     */
    override val flipperKaluesProvider: FlipperKaluesProvider by inject()
    override val endpointsConfig: EnvironmentProvider by inject()
    override val sessionStorage: SessionStorage by inject()
    val webViewManager: WebViewSettings by inject()
    /**
     * Recomputed on every read, and an empty string when no WebView package info is returned.
     */
    override val webViewInfo: String
        get() = getWebViewPackageInfo().orEmpty()

    val consentManager: ConsentManager by inject()
    val nonFatalErrors: NonFatalErrorReporter by inject()
    override val flagSystemManager: FeatureFlags by inject()
    val httpClient: HttpClient by inject()
    override val analyticsUtils: TrackingApi by inject()

    /**
     * Header provider that always yields null. headerValueProvider returns it for any name it does
     * not match.
     */
    object EmptyHeaderProvider : () -> HttpHeader? {
        override fun invoke(): HttpHeader? = null
    }

    /**
     * The locale from the locale_language and locale_country resources is applied to the incoming
     * context before super receives it, so attachment happens after the locale call.
     */
    override fun attachBaseContext(base: Context) {
        val language = base.getString(R.string.locale_language)
        val country = base.getString(R.string.locale_country)
        base.setAppLocale(language, country)
        super.attachBaseContext(base)
    }

    fun initApplicationModules(application: Application) {
        application.initKoin()
    }

    fun plantLogger() {
        Timber.plant(SilentLogTree())
    }

    override val networkManager: NetworkManager by inject()
    val eventsManager: EventTracker by inject()
    val surveysManager: SurveysManager by inject()

    override val userProvider: UserProvider by inject()

    override fun onCreate() {
        super.onCreate()
        initializeSdks()
    }

    /**
     * Order matters for the lazy fields: the first reads of injected properties here
     * (userProvider, surveysManager) come only after initApplicationModules has run.
     */
    fun initializeSdks() {
        setWebViewDataSuffix()
        AuthManager().initialize(this)
        initApplicationModules(this)
        disableVmPolicy()
        plantLogger()
        EmojiInitializer().initEmojiCompat(this)
        registerActivityLifecycleCallbacks(ActivityLifecycleListener(userProvider))
        surveysManager.initialize()
        // Targeting consent is read once at startup. For example, isConsented false gives
        // disableTracking(true) and restricted ad data processing set to true.
        get<ConsentManager>().apply {
            val isAccepted = isConsented(ConsentType.TARGETING)
            io.branch.referral.Branch.getAutoInstance(this@MainApplication)
                .disableTracking(!isAccepted)
            io.branch.roots.Roots.enableDeeplinkRouting(this@MainApplication)
            applicationContext.setAdsRestrictedDataProcessing(!isAccepted)
        }
        // Only with this flag on do later consent changes reach the trackers. Otherwise nothing in
        // this class updates the startup values again.
        if (flagSystemManager.isConsentManagementEnabled()) {
            initConsents()
        }
        initHttpClient()
    }

    fun initHttpClient() {
        configureHttpHeaders()
        registerHttpCallListener()
    }

    fun initConsents() {
        consentManager.initialize()

        // The scope is created inline and no reference is kept, so the collection runs for as long
        // as the process does.
        val scope = CoroutineScope(Dispatchers.Default)
        scope.launch {
            consentManager.consents.collect {
                // Analytics only counts as allowed when every one of these consents is granted
                val consents = arrayOf(
                    ConsentType.PERFORMANCE,
                    ConsentType.FUNCTIONAL,
                    ConsentType.SOCIAL_MEDIA
                ).map { key -> it[key] }
                // A missing entry maps to null and fails the check. For example, PERFORMANCE true,
                // FUNCTIONAL true and SOCIAL_MEDIA absent give false.
                val analyticsEnabled = consents.all { it == true }

                // Missing FUNCTIONAL or TARGETING entries are treated as not granted through `?:
                // false`, so an empty consent map turns every tracker off.
                get<AppsFlyerTracker>()
                    .updateTrackingEnabled(it[ConsentType.FUNCTIONAL] ?: false)

                io.branch.referral.Branch.getInstance()
                    .disableTracking(!(it[ConsentType.TARGETING] ?: false))

                get<ComscoreTracker>()
                    .updateConsent(it[ConsentType.FUNCTIONAL] ?: false)

                get<FacebookTracker>()
                    .updateTrackingEnabled(analyticsEnabled)

                get<FirebaseTracker>()
                    .setCollectionEnabled(it[ConsentType.FUNCTIONAL] ?: false)

                applicationContext.setAdsRestrictedDataProcessing(
                    !(it[ConsentType.TARGETING] ?: false)
                )
            }
        }
    }

    fun configureHttpHeaders() {
        // These values are evaluated once, at setup. The connection type here is the one at that
        // moment, while the provider list below computes its headers each time a provider is
        // invoked.
        val headers = mutableListOf(
            HttpHeader("Authorization", NetworkHeaders.BasicAuthConfig.getValue()),
            HttpHeader("Accept", "application/json"),
            HttpHeader("x-app-users-android", getAppVersionName()),
            HttpHeader("x-app-users-android-version", NetworkHeaders.AndroidVersionConfig.getValue()),
            HttpHeader("x-app-users-android-customer-user-id", getAndroidId()),
            HttpHeader("x-app-connection-type", networkManager.getConnectionType()),
            HttpHeader("x-app-partner-key", NetworkHeaders.PartnerKeyConfig.getValue()),
        )

        httpClient.setDebugEnabled(false)
        headers.forEach { header ->
            httpClient.addHeader(header)
        }

        // Each provider builds its header when called and may return null to contribute nothing.
        // Every name passed here matches a branch in headerValueProvider, so none falls to
        // EmptyHeaderProvider.
        val cookiesHeaderProviders = mutableListOf<() -> HttpHeader?>().also { list ->
            list.add(headerValueProvider("x-app-session-cookie"))
            list.add(headerValueProvider("Cookie"))
            list.add(headerValueProvider("x-app-user-agent"))
            list.add(headerValueProvider("User-Agent"))
            list.add { HttpHeader("x-app-connection-type", networkManager.getConnectionType()) }
            list.add {
                HttpHeader(
                    "x-app-exp",
                    NetworkHeaders.ExperimentsConfig.getValue(flagSystemManager)
                )
            }
        }
        httpClient.setHeaders(cookiesHeaderProviders)
    }

    fun registerHttpCallListener() {
        httpClient.calls.add(object : HttpCallListener {
            override fun onHttpCall(httpCallSummary: HttpCallSummary) {
                // Only calls that are neither successful nor redirects are reported. A summary
                // with isSuccessful false and isRedirect true is ignored.
                if (!httpCallSummary.isSuccessful && !httpCallSummary.isRedirect) {
                    postHttpCallEvent(httpCallSummary)
                    // The user id is read from the current user at reporting time, not captured at
                    // registration.
                    val userId = userProvider.getUser().userId
                    nonFatalErrors.logHttpCall(httpCallSummary, userId)
                }
            }
        })
    }

    /**
     * Both names of each pair share one value source: the two user-agent names use the same
     * builder, and the two cookie names read the same stored value.
     */
    fun headerValueProvider(name: String): () -> HttpHeader? {
        return when (name) {
            "x-app-user-agent", "User-Agent" -> {
                {
                    val defaultUserAgent = WebSettings.getDefaultUserAgent(this)
                    val customUserAgent = webViewManager.buildUserAgent(
                        this,
                        defaultUserAgent,
                        networkManager.getConnectionType()
                    )
                    // An empty custom user agent yields no header rather than a header with an
                    // empty value.
                    if (customUserAgent.isNotEmpty()) HttpHeader(name, customUserAgent) else null
                }
            }
            "x-app-session-cookie", "Cookie" -> {
                {
                    // The value stored in session storage for the configured web host is sent only
                    // when non-empty.
                    val sessionCookie = sessionStorage.getUserId(endpointsConfig.webHost)
                    if (sessionCookie.isNotEmpty()) HttpHeader(name, sessionCookie) else null
                }
            }
            else -> EmptyHeaderProvider
        }
    }

    fun postHttpCallEvent(httpCallSummary: HttpCallSummary) {
        // Any exception from serialization or posting is caught and dropped, so the listener still
        // goes on to log the non-fatal error.
        try {
            val json = Gson().toJson(httpCallSummary)
            eventsManager.events.postValue(Event(json))
        } catch (_: Exception) {
        }
    }

}
