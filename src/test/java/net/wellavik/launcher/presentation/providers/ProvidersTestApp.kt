/*
 * Starts the global Koin container with the app's modules for the vendor screens, wired to a
 * StubBackend server started for the same lifetime. A test builds one instance, may load more
 * modules into koin, drives screens while waitUntil pumps the main looper, and must call close
 * afterwards. The container is the global one, so a second start before close would fail.
 */
package net.wellavik.launcher.presentation.providers

import android.os.Looper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.core.core_domain_chat.di.chatModule
import net.wellavik.core.core_domain_user.di.userModule
import net.wellavik.core.core_domain_vendor.di.vendorModule
import net.wellavik.core.framework.di.frameworkModule
import net.wellavik.core.preferences.di.corePreferencesModule
import net.wellavik.core_navigation.navigation_structure.di.navigationStructureModule
import net.wellavik.launcher.environment.classes.DebugOptions
import net.wellavik.launcher.environment.classes.RemoteConfigFeatureFlags
import net.wellavik.launcher.environment.di.environmentModule
import net.wellavik.launcher.environment.interfaces.EnvironmentFlags
import net.wellavik.libraries.httpclient.httpClientModule
import net.wellavik.libraries.lib_events.di.eventsModule
import net.wellavik.libs.lib_flipper.di.flipperModule
import net.wellavik.libs.lib_preferences.di.preferencesLibraryModule
import net.wellavik.libs.lib_tracking.di.trackingModule
import net.wellavik.planner.android.di.androidModule
import net.wellavik.planner.cpp.di.cppModule
import net.wellavik.planner.libs.lib_debug_settings.DebugSettings
import net.wellavik.stubs.StubBackend
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's modules that the vendors hub, the vendor list and the filters use, against the backend stand-in. */
class ProvidersTestApp {
    /**
     * Started as the instance is built, before the container exists; close shuts it down again.
     */
    val server = StubBackend.start()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Base that the user and vendor modules below are given, with "user/" or "core/" appended.
     */
    private val api = "https://bpapi.weddingsite.example/"

    val koin: Koin = run {
        // lateinit lets the lazy block passed to frameworkModule name the container being built.
        // It is assigned only when startKoin returns, so reading that lazy value any earlier would
        // throw UninitializedPropertyAccessException.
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
                vendorModule(api + "user/", api + "core/", lazy { api + "core/v8/" }) { true },
            )
        }.koin
        koin
    }

    /** Runs the main looper until [done], while the stand-in answers on its own threads. */
    fun waitUntil(done: () -> Boolean) {
        // At most 200 rounds of a looper idle and a 20 ms sleep, about four seconds of sleeping,
        // before it fails. done is checked after each idle, so even a condition that is already
        // true costs one idle.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        error("timed out")
    }

    fun close() {
        // stopKoin clears the global context, so the next test's startKoin does not find one still
        // running.
        stopKoin()
        server.shutdown()
    }
}
