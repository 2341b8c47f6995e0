/*
 * Builds the app's whole Koin dependency graph in a single startKoin call, made on an Application
 * from inside an implementation of this interface. The implementer supplies shared collaborators
 * as properties (user, session cookies, environment endpoints, tracking, feature flags, network
 * state), and initKoin hands them, or lambdas that read them later, to each library, domain and
 * feature module. Modules load in a fixed order because several steps call get() on the partly
 * built container: the CookieJar, the HttpClient, the ConsentManager and the onboarding base URL
 * must already be defined when they are read. Consent is checked once at startup, and that result
 * decides which trackers are enabled.
 */
package net.wellavik.launcher.managers

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.provider.Settings
import android.telephony.TelephonyManager
import android.webkit.WebSettings
import com.google.firebase.analytics.FirebaseAnalytics
import java.io.Serializable
import net.wellavik.core.core_domain_auth.di.authModule
import net.wellavik.core.core_domain_auth.managers.SessionCallbacks
import net.wellavik.core.core_domain_chat.di.chatModule
import net.wellavik.core.core_domain_chat.entities.ChatEvent
import net.wellavik.core.core_domain_deal.di.dealModule
import net.wellavik.core.core_domain_linkslayer.di.linksLayerModule
import net.wellavik.core.core_domain_locations.di.locationsModule
import net.wellavik.core.core_domain_messages.di.messagesModule
import net.wellavik.core.core_domain_review.di.reviewModule
import net.wellavik.core.core_domain_tracking.di.trackingDomainModule
import net.wellavik.core.core_domain_updateapplayer.di.updateAppLayerModule
import net.wellavik.core.core_domain_user.di.userModule
import net.wellavik.core.core_domain_user.managers.SessionStorage
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.core.core_domain_vendor.di.vendorModule
import net.wellavik.core.domain.guest.di.guestModule
import net.wellavik.core.framework.di.frameworkModule
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.core.framework.network.ApiHeaders
import net.wellavik.core.preferences.di.corePreferencesModule
import net.wellavik.core_navigation.navigation_structure.di.navigationStructureModule
import net.wellavik.launcher.di.launcherModule
import net.wellavik.launcher.environment.classes.DebugOptions
import net.wellavik.launcher.environment.di.environmentModule
import net.wellavik.launcher.environment.interfaces.WebViewValuesProvider
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.launcher.presentation.di.presentationModule
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.splash.SplashScreenActivity
import net.wellavik.launcher.tracking.libraries.AppsFlyerTracker
import net.wellavik.launcher.tracking.libraries.ComscoreTracker
import net.wellavik.launcher.tracking.libraries.FacebookTracker
import net.wellavik.launcher.tracking.libraries.FirebaseTracker
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.libraries.httpclient.client.HttpClient
import net.wellavik.libraries.httpclient.httpClientModule
import net.wellavik.libraries.lib_events.di.eventsModule
import net.wellavik.libraries.lib_realtime.di.realtimeModule
import net.wellavik.libraries.lib_session.di.sessionModule
import net.wellavik.libs.core_domain_task.di.taskModule
import net.wellavik.libs.lib_flipper.datasources.network.model.FlipperError
import net.wellavik.libs.lib_flipper.di.flipperModule
import net.wellavik.libs.lib_oauth.di.oauthModule
import net.wellavik.libs.lib_preferences.di.preferencesLibraryModule
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import net.wellavik.libs.lib_pusher.di.pusherModule
import net.wellavik.libs.lib_tracking.di.trackingModule
import net.wellavik.libs.lib_tracking.log.AnalyticsLogger
import net.wellavik.libs.lib_tracking.model.TrackingLibrary
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.android.di.androidModule
import net.wellavik.planner.core_surveys.di.surveysModule
import net.wellavik.planner.cpp.FlipperKaluesProvider
import net.wellavik.planner.cpp.KaluesProvider
import net.wellavik.planner.cpp.di.cppModule
import net.wellavik.planner.feature.user_settings.di.userSettingsModule
import net.wellavik.planner.features.city_search.di.citySearchModule
import net.wellavik.planner.features.inbox.presentation.di.inboxModule
import net.wellavik.planner.features.reviews.di.reviewsFeatureModule
import net.wellavik.planner.features.vendor_search.di.vendorSearchModule
import net.wellavik.planner.features.widgets.di.widgetsModule
import net.wellavik.planner.libs.lib_consent.di.consentModule
import net.wellavik.planner.libs.lib_consent.managers.ConsentManager
import net.wellavik.planner.libs.lib_consent.model.ConsentType
import net.wellavik.planner.libs.lib_debug_settings.DebugSettings
import net.wellavik.planner.libs.lib_debug_settings.di.debugSettingsModule
import net.wellavik.planner.multi.auth.di.plannerAuthModule
import net.wellavik.planner.multi.checklist.di.checklistModule
import net.wellavik.planner.multi.guestlist.presentation.di.guestListModule
import net.wellavik.planner.multi.home.di.homeModule
import net.wellavik.planner.multi.onboarding.presentation.di.onboardingModule
import net.wellavik.planner.ui.di.uiModule
import net.mariages.launcher.R
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.component.KoinComponent
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Extending KoinComponent lets inject() below resolve from the global Koin context.
 * endpointsConfig, flagSystemManager and flipperKaluesProvider are read while initKoin runs, so
 * they must be usable before it is called. userProvider, sessionStorage, analyticsUtils,
 * networkManager and webViewInfo are read only inside callbacks handed to modules.
 */
interface LauncherDependencies : KoinComponent {
    val flipperKaluesProvider: FlipperKaluesProvider
    val userProvider: UserProvider
    val endpointsConfig: EnvironmentProvider
    /**
     * Sent as "webview_info" with Flipper tracking events and with Flipper errors of the Other
     * kind.
     */
    val webViewInfo: String
    val sessionStorage: SessionStorage
    val analyticsUtils: TrackingApi
    val flagSystemManager: FeatureFlags
    /**
     * Gives the connectivity checks passed to the domain modules, and the hasInternet and
     * connectionType values attached to Flipper error events.
     */
    val networkManager: NetworkManager

    /**
     * The stored overrides apply only to a debuggable build.
     */
    private fun Application.buildEnvironment(debugSettings: DebugSettings): DebugOptions {
        // Infix and binds tighter than !=, so this reads as (flags and FLAG_DEBUGGABLE) != 0,
        // which is true only when the manifest marks the build debuggable.
        return DebugOptions(debugSettings, applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
    }

    /**
     * Builds default debug settings from the feature flags as they are when it runs. It is passed
     * as a lazy at the debugSettingsModule call, so it runs only when that module first reads the
     * value. The environment prefixes match the fallbacks initKoin uses, and trackingDebugging is
     * always false here.
     */
    private fun createDebugSettings(): DebugSettings {
        val flags = flagSystemManager.environmentConfig
        return DebugSettings(
            environment = DebugSettings.EnvironmentSettings(
                mobileWeb = "m",
                web = "www",
                api = "api",
                nativeApi = "bpapi"
            ),
            onboarding = DebugSettings.OnboardingSettings(
                optionalDate = flags.isOptionalDateOnboarding(),
                roleAsFirstInput = flags.isRoleFieldOnTop(),
                multistepSignup = flagSystemManager.isSignupStepsEnabled()
            ),
            home = DebugSettings.HomeSettings(
                nativeHome = flags.isNativeHomescreenEnabled(),
                redesignV2 = flags.isNativeHomescreenV2(),
                userSettings = flags.isNativeSettingsEnabled(),
                webCardOnTop = flags.isWebCardOnTop()
            ),
            tools = DebugSettings.ToolsSettings(
                nativeInbox = flags.isNativeInboxConversationEnabled(),
                nativeChecklist = flags.isNativeChecklistEnabled(),
                nativeGuestlist = flags.isNativeGuestlistEnabled(),
                rsvp = flags.isGuestlistRsvpEnabled(),
                paper = flags.isPaperEnabled(),
                toolsOption6 = flags.isNewTaskSummaryEnabled(),
                fabChecklist = flags.isFabChecklistEnabled(),
                showInputToAddGuest = flags.isAddGuestTextfieldEnabled()
            ),
            catalog = DebugSettings.CatalogSettings(
                nativeCatalog = flags.isNativeVendorCatalogEnabled(),
                spotlights = flags.isNativeVendorBasicCatalogEnabled()
            ),
            auth = DebugSettings.AuthSettings(
                authNative = flags.isNativeAuthEnabled(),
                postSignupLayer = flags.isShowPostSignupLayer(),
                cmp = flags.isCmpEnabled(),
                facebookLoginEnabled = flags.isFacebookLoginEnabled()
            ),
            navigation = DebugSettings.NavigationSettings(
                navigationV2 = flags.isNavigationV2Enabled(),
                fixedBars = flags.isFixedNavigationBarsEnabled()
            ),
            reviews = DebugSettings.ReviewsSettings(happyMoments = flags.isHappyMomentsEnabledNew()),
            analytics = DebugSettings.AnalyticsSettings(trackingDebugging = false)
        )
    }

    /**
     * Returns KaluesProvider.primaryHost(), or KaluesProvider.fallbackHost() when that is null.
     * The result becomes the host argument of pusherModule.
     */
    private fun resolveHostName(): String {
        val url = endpointsConfig
        val baseUrlPath = url.webHost.split("\\.".toRegex()).toTypedArray()[0]
        val isWWW = "www" == "www"

        return (if (isWWW) KaluesProvider.primaryHost() else null)
            ?: KaluesProvider.fallbackHost()
    }

    /**
     * Koin allows one global context per process, and startKoin fails if one already exists, so
     * this should run once, typically from the Application's onCreate.
     */
    fun Application.initKoin() {
        startKoin {
            androidLogger(Level.ERROR)
            androidContext(this@initKoin)

            // Loads any stored overrides. Its environment fields can be null, which is why
            // environmentModule below falls back to literal defaults.
            val debugSettings = DebugSettings.load(this@initKoin)

            modules(cppModule())
            modules(
                flipperModule(
                    false,
                    flipperKaluesProvider.flipperKey(),
                    {
                        // The anonymous bucketing id is read from the "gp_anon_id" cookie on the
                        // dot-prefixed web domain first. Only when that cookie is missing does the
                        // "gp_anon_id" key in the "Flipper" preferences supply it, and that
                        // fallback needs preferencesLibraryModule to be loaded by the time the
                        // lambda runs.
                        sessionStorage.getCookie("https://." + endpointsConfig.webDomain, "gp_anon_id")
                            ?: this@initKoin.get<PreferencesProvider>().getString("Flipper", "gp_anon_id")
                    },
                    {
                        // Reads the current user each time it is called, so the id follows later
                        // logins and logouts.
                        userProvider.getUser().userId
                    },
                    { track: String ->
                        analyticsUtils.track(track)
                    },
                    { flipperError: FlipperError ->
                        if (flipperError is FlipperError.Request) {
                            // Request errors carry reason and message every time. httpCode,
                            // errorBody and bucketingId are added only when non-null, and the
                            // LinkedHashMap keeps the keys in this insertion order. Errors that
                            // are neither Request nor Other are not tracked.
                            analyticsUtils.track(
                                flipperError.eventName,
                                LinkedHashMap<String, Serializable>().apply {
                                    put("reason", flipperError.reason)
                                    put("message", flipperError.message)
                                    flipperError.httpCode?.let { put("httpCode", it) }
                                    flipperError.errorBody?.let { put("errorBody", it) }
                                    flipperError.bucketingId?.let { put("bucketingId", it) }
                                    put("hasInternet", networkManager.hasInternet())
                                    put("connectionType", networkManager.getConnectionType())
                                }
                            )
                        } else if (flipperError is FlipperError.Other) {
                            // Other errors carry no request details, only network state and the
                            // WebView info.
                            analyticsUtils.track(
                                flipperError.eventName,
                                LinkedHashMap<String, Serializable>().apply {
                                    put("hasInternet", networkManager.hasInternet())
                                    put("connectionType", networkManager.getConnectionType())
                                    put("webview_info", webViewInfo)
                                }
                            )
                        }
                    },
                    { event: String, parameters: Map<String, Serializable> ->
                        analyticsUtils.track(
                            event,
                            parameters.toMutableMap().apply { put("webview_info", webViewInfo) }
                        )
                    }
                )
            )
            // Each subdomain prefix comes from the stored override when there is one. For example,
            // with no override for api, the null falls through to "api".
            modules(
                listOf(
                    environmentModule(
                        debugSettings.environment.mobileWeb ?: "m",
                        debugSettings.environment.web ?: "www",
                        debugSettings.environment.api ?: "api",
                        debugSettings.environment.nativeApi ?: "bpapi",
                        R.string.custom_scheme
                    )
                )
            )

            // These two resource paths are resolved against the environment endpoints and passed
            // as strings to launcherModule.
            val sendPostsUrl = endpointsConfig.resolveShortUrl(getString(R.string.url_home)).toString()
            val sendTemplatesUrl = endpointsConfig.resolveShortUrl(getString(R.string.url_vendors)).toString()
            // The REST bases of the domain modules, each ending in "/".
            val userApiUrl = endpointsConfig.getUserUrl() + "/"
            val toolsApiUrl = endpointsConfig.getToolsUrl() + "/"
            // Domain modules below get these trimmed bases plus "/". guestModule builds the same
            // tools and core values inline.
            val coreApiUrl = endpointsConfig.coreUrl + "/"

            // The safe casts yield null instead of throwing if a service is absent or of another
            // type, so androidModule receives nullable managers.
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

            val telephonyManager =
                getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

            modules(listOf(androidModule(connectivityManager, telephonyManager)))

            // get() here needs an earlier module to provide the CookieJar (androidModule).
            modules(listOf(httpClientModule(this@initKoin.get<okhttp3.CookieJar>())))

            // This eager get() resolves from httpClientModule, so it must stay after the line that
            // loads it.
            val httpClient = this@initKoin.get<HttpClient>()
            // inject returns a Koin Lazy, so "base_url_vendors" is resolved on first access and
            // does not have to be defined yet at this point.
            modules(
                listOf(
                    presentationModule(
                        httpClient,
                        this@LauncherDependencies.inject<String>(named("base_url_vendors"))
                    )
                )
            )

            modules(
                listOf(
                    launcherModule(
                        endpointsConfig,
                        sendPostsUrl,
                        sendTemplatesUrl
                    )
                )
            )

            // Combines the stored overrides with the debuggable check, so release builds do not
            // apply them.
            val debugOptions = buildEnvironment(debugSettings)

            // The cookie reader forwards to sessionStorage. The user-agent callback writes into
            // the current user object, so later userProvider reads see the updated agent.
            modules(
                listOf(
                    frameworkModule(
                        debugOptions,
                        this@LauncherDependencies.inject<WebViewValuesProvider>(),
                        { url: String, key: String ->
                            sessionStorage.getCookie(url, key)
                        },
                        { userAgent: String ->
                            userProvider.getUser().userAgent = userAgent
                        }
                    )
                )
            )

            // The consentCdnIdPrefix() result is not kept. The locale resource is uppercased
            // before it reaches consentModule.
            val consentCdnLocation = KaluesProvider.consentCdnLocation()
            KaluesProvider.consentCdnIdPrefix()
            val consentCdnIdBase = KaluesProvider.consentCdnIdBase()
            val defaultLocale = getString(R.string.locale_language).uppercase()

            // It must load before the ConsentManager get() below.
            modules(consentModule(consentCdnLocation, consentCdnIdBase, defaultLocale))

            // Without the consent flag every tracker is enabled
            val (shouldTrackAppsFlyer, facebookIsEnable) = if (flagSystemManager.isConsentEnabled()) {
                // The first value gates AppsFlyer, Comscore and Firebase and needs only functional
                // consent. Facebook also needs performance and social-media consent. For example,
                // with functional accepted and social media refused the pair is (true, false):
                // three trackers on, Facebook off.
                val consentManager = this@initKoin.get<ConsentManager>()
                Pair(
                    consentManager.isAccepted(ConsentType.FUNCTIONAL),
                    consentManager.isAccepted(ConsentType.FUNCTIONAL) &&
                            consentManager.isAccepted(ConsentType.PERFORMANCE) &&
                            consentManager.isAccepted(ConsentType.SOCIAL_MEDIA)
                )
            } else Pair(true, true)

            // Settings.Secure.ANDROID_ID is read here and passed as the device identifier together
            // with the consent flag.
            val appsFlyerProvider = AppsFlyerTracker(
                this@initKoin,
                "YOUR_APPSFLYER_DEV_KEY",
                Settings.Secure.getString(
                    contentResolver,
                    Settings.Secure.ANDROID_ID
                ),
                shouldTrackAppsFlyer
            )

            // Comscore uses the same consent flag as AppsFlyer.
            val comscoreProvider = ComscoreTracker(
                this@initKoin,
                KaluesProvider.comscoreProjectId(),
                shouldTrackAppsFlyer
            )

            val facebookProvider = FacebookTracker(this@initKoin, facebookIsEnable)

            // Wrapping getInstance in lazy delays creating Firebase Analytics until the tracker
            // first needs it.
            val firebaseProvider = FirebaseTracker(
                shouldTrackAppsFlyer,
                lazy { FirebaseAnalytics.getInstance(this@initKoin) }
            )

            // This full list goes to trackingModule. The named single further down exposes a copy
            // that leaves Facebook out.
            val onCallTrackingLibraryList = listOf<TrackingLibrary>(
                appsFlyerProvider,
                comscoreProvider,
                facebookProvider,
                firebaseProvider
            )

            // A null here makes debugSettingsModule receive "api".
            val flavorType = if (flagSystemManager.isGpApiEnabled()) "gpapi" else null

            // pusherModule takes its host from resolveHostName() and an "Authorization" header
            // name with the token value from ApiHeaders. ChatEvent.Message is the class it is
            // given for events.
            modules(
                listOf(
                    eventsModule(),
                    preferencesLibraryModule(),
                    realtimeModule(),
                    trackingModule(onCallTrackingLibraryList, flagSystemManager.isDevVersion()),
                    module {
                        // Each single returns the instance built above, so Koin consumers and the
                        // tracking lists share the same tracker objects, with their consent state
                        // set at startup.
                        single { appsFlyerProvider }
                        single { comscoreProvider }
                        single { facebookProvider }
                        single { firebaseProvider }
                        // Filtering by type leaves AppsFlyer, Comscore and Firebase, in that
                        // order.
                        single(named("onCallTrackingLibraryList")) {
                            onCallTrackingLibraryList.filter { it !is FacebookTracker }
                        }
                    },
                    pusherModule(
                        KaluesProvider.pusherEndPoint(),
                        KaluesProvider.pusherChannelSignedPrefix(),
                        KaluesProvider.pusherChannelAnonymousPrefix(),
                        resolveHostName(),
                        getString(R.string.pusher_cluster),
                        "Authorization",
                        ApiHeaders.Authorization.Token.value(),
                        ChatEvent.Message::class.java
                    ),
                    oauthModule(KaluesProvider.oauthKey()),
                    sessionModule("8.21.38"),
                    debugSettingsModule(
                        flavorType ?: "api",
                        lazy { createDebugSettings() },
                        AnalyticsLogger::class.java.name
                    )
                )
            )

            // "base_url_onboarding" is read with eager get() three times while this list is built,
            // so a module loaded earlier must define it. "base_url_vendors" uses lazy inject
            // instead. reviewModule turns its third flag on when the build is not in development.
            // The shared preferences name is the package name plus "_preferences".
            modules(
                listOf(
                    uiModule(),
                    navigationStructureModule(
                        lazy { flagSystemManager.isNavigationStructureEnabled() }
                    ),
                    userModule(
                        userApiUrl,
                        this@LauncherDependencies.inject<String>(named("base_url_vendors")),
                        endpointsConfig.webBaseUrl + "/",
                        flagSystemManager.isUserSyncEnabled(),
                        {
                            // Each connectivity lambda calls networkManager on every check, so
                            // modules see the current network state, not the state at startup.
                            networkManager.hasInternet()
                        }
                    ),
                    surveysModule(),
                    authModule(
                        this@initKoin.get<String>(named("base_url_onboarding")),
                        "8.21.38",
                        { deviceToken: String ->
                            userProvider.getUser().deviceToken = deviceToken
                        },
                        { url: String, key: String ->
                            sessionStorage.getCookie(url, key).orEmpty()
                        },
                        { domain: String, cookieId: String, cookieValue: String ->
                            sessionStorage.setCookie(domain, cookieId, cookieValue)
                        },
                        {
                            networkManager.hasInternet()
                        }
                    ),
                    dealModule(
                        coreApiUrl,
                        {
                            networkManager.hasInternet()
                        }
                    ),
                    guestModule(
                        endpointsConfig.getToolsUrl() + "/",
                        endpointsConfig.coreUrl + "/",
                        {
                            networkManager.hasInternet()
                        }
                    ),
                    linksLayerModule(
                        toolsApiUrl,
                        {
                            networkManager.hasInternet()
                        }
                    ),
                    locationsModule(
                        this@initKoin.get<String>(named("base_url_onboarding")),
                        {
                            networkManager.hasInternet()
                        }
                    ),
                    messagesModule(
                        userApiUrl,
                        toolsApiUrl,
                        coreApiUrl,
                        {
                            networkManager.hasInternet()
                        }
                    ),
                    taskModule(
                        coreApiUrl,
                        toolsApiUrl,
                        {
                            networkManager.hasInternet()
                        }
                    ),
                    reviewModule(
                        this@initKoin.get<String>(named("base_url_onboarding")),
                        packageName + "_preferences",
                        !flagSystemManager.isDevelopment(),
                        {
                            networkManager.hasInternet()
                        }
                    ),
                    trackingDomainModule(
                        endpointsConfig.appUsersUrl + "/",
                        {
                            networkManager.hasInternet()
                        }
                    ),
                    updateAppLayerModule(
                        packageName + "_preferences",
                        lazy { flagSystemManager.updateAppConfig() }
                    ),
                    vendorModule(
                        userApiUrl,
                        coreApiUrl,
                        this@LauncherDependencies.inject<String>(named("base_url_vendors")),
                        {
                            networkManager.hasInternet()
                        }
                    ),
                    chatModule {
                        // SessionCallbacks is resolved each time a token is requested, so it only
                        // has to be in the graph by the first chat call.
                        this@initKoin.get<SessionCallbacks>().userToken()
                    },
                    corePreferencesModule()
                )
            )

            // WebSettings.getDefaultUserAgent is called for plannerAuthModule and again for
            // onboardingModule while the graph is built.
            modules(
                listOf(
                    vendorSearchModule(),
                    guestListModule(),
                    inboxModule(),
                    plannerAuthModule(WebSettings.getDefaultUserAgent(this@initKoin)),
                    citySearchModule(),
                    userSettingsModule(endpointsConfig),
                    reviewsFeatureModule(packageName + "_preferences")
                )
            )
            // onboardingModule receives MainActivity's class along with the default WebView user
            // agent.
            modules(
                listOf(
                    homeModule(),
                    checklistModule(),
                    onboardingModule(
                        MainActivity::class.java,
                        WebSettings.getDefaultUserAgent(this@initKoin)
                    )
                )
            )
            // widgetsModule receives SplashScreenActivity's class. It is the last module loaded.
            modules(
                listOf(
                    widgetsModule(SplashScreenActivity::class.java)
                )
            )
        }
    }
}
