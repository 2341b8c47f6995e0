/*
 * Starts the global Koin container with the modules that the web tab, the routers and the tab bar
 * need, with a StubBackend server living as long. It then adds launcherModule and any extra module
 * a test passes. It binds its own UserStateManager, whose signed-in state a test sets through the
 * constructor, and it writes a device id before the container exists. Tests call idle to run the
 * main looper and must call close, since the container is global.
 */
package net.wellavik.launcher.presentation.webview

import android.os.Looper
import android.provider.Settings
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.core.core_domain_chat.di.chatModule
import net.wellavik.core.core_domain_user.di.userModule
import net.wellavik.core.framework.di.frameworkModule
import net.wellavik.core.preferences.di.corePreferencesModule
import net.wellavik.core_navigation.navigation_structure.di.navigationStructureModule
import net.wellavik.launcher.di.launcherModule
import net.wellavik.launcher.environment.classes.DebugOptions
import net.wellavik.launcher.environment.classes.RemoteConfigFeatureFlags
import net.wellavik.launcher.environment.di.environmentModule
import net.wellavik.launcher.environment.interfaces.EnvironmentFlags
import net.wellavik.launcher.presentation.screens.main.userstate.UserStateManager
import net.wellavik.libraries.httpclient.httpClientModule
import net.wellavik.libraries.lib_events.di.eventsModule
import net.wellavik.libs.lib_flipper.di.flipperModule
import net.wellavik.libs.lib_preferences.di.preferencesLibraryModule
import net.wellavik.libs.lib_tracking.di.trackingModule
import net.wellavik.libs.lib_tracking.model.TrackingLibrary
import net.wellavik.planner.libs.lib_consent.di.consentModule
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnBoardingTracker
import net.wellavik.planner.multi.onboarding.presentation.session.OnboardingSession
import net.wellavik.planner.android.di.androidModule
import net.wellavik.planner.cpp.di.cppModule
import net.wellavik.planner.libs.lib_debug_settings.DebugSettings
import net.wellavik.stubs.StubBackend
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's modules that the web tab, the routers and the tab bar use, against the backend stand-in. */
class WebViewTestApp(initiallySignedIn: Boolean = false, extra: Module = module { }) {
    val server = StubBackend.start()
    private val context = RuntimeEnvironment.getApplication()
    // Base that the user module is given, with "user/" appended.
    private val api = "https://bpapi.weddingsite.example/"

    /** The main screen's user state, which the main screen's own module binds in the app. */
    val userState = object : UserStateManager {
        // Starts as the constructor says and changes only through setUserStatus.
        var signedIn = initiallySignedIn
        override fun currentUserState() = signedIn
        // Signed in only when status is "true" and the status is not revoked. ("true", false)
        // gives true; ("true", true) or any other status gives false.
        override fun setUserStatus(status: String, revokated: Boolean) { signedIn = status == "true" && !revokated }
        override fun isGuidReceived() = false
    }

    // Kotlin runs initializers in declaration order, so this runs after the fields above and
    // before koin. Modules built during startKoin can therefore already read the id.
    init {
        // The device's id, which the app sends with its pages
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
    }

    val koin: Koin = run {
        // lateinit lets the lazy passed to frameworkModule name this container; it holds a value
        // only after startKoin returns.
        lateinit var koin: Koin
        koin = startKoin {
            androidContext(context)
            modules(
                cppModule(), flipperModule(false, "", { null }, { null }, {}, {}, { _, _ -> }),
                preferencesLibraryModule(), corePreferencesModule(), eventsModule(),
                environmentModule("m", "www", "api", "bpapi", android.R.string.ok),
                module { single<EnvironmentFlags> { RemoteConfigFeatureFlags(FirebaseRemoteConfig.getInstance()) } },
                frameworkModule(DebugOptions(DebugSettings.load(context), false), lazy { koin.get() }, { _, _ -> null }, {}),
                androidModule(null, null), httpClientModule(null), trackingModule(),
                navigationStructureModule(lazy { false }), chatModule { "guid" },
                userModule(api + "user/", lazy { api }, "https://www.weddingsite.example/", false) { true },
                consentModule("", "", "en"),
                module {
                    // The object above is bound here, so changes a test makes to it are what the
                    // app reads.
                    single<UserStateManager> { userState }
                    single<OnBoardingTracker> { OnboardingSession(get(), "token") }
                    // Bound as an empty list, so nothing is registered under this name.
                    single(named("onCallTrackingLibraryList")) { emptyList<TrackingLibrary>() }
                },
            )
        }.koin
        // Loaded after start because launcherModule takes a value from the started container;
        // extra comes last in the same list.
        koin.loadModules(listOf(launcherModule(koin.get(), "", ""), extra))
        koin
    }

    // Runs only what is already queued on the main looper; nothing here waits for StubBackend's
    // threads.
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun close() {
        // stopKoin clears the global context, so the next test can start another app.
        stopKoin()
        server.shutdown()
    }
}
