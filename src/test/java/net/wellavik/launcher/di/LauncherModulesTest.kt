/*
 * Loads the launcher and presentation modules on top of the modules they depend on, then checks
 * that their definitions resolve and behave. The checks cover named base URLs, web URL building,
 * deep-link attribution, and non-fatal error reporting of failed HTTP calls. A StubBackend server
 * runs for each test and answers the client's calls. Because JUnit makes a new instance per test,
 * both the Koin container and the server are fresh in every test.
 */
package net.wellavik.launcher.di

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.runBlocking
import net.wellavik.core.core_domain_tracking.deeplink.DeepLinkTracker
import net.wellavik.core.framework.di.frameworkModule
import net.wellavik.core.framework.utils.ClipboardHelper
import net.wellavik.core.preferences.di.corePreferencesModule
import net.wellavik.launcher.environment.classes.DebugOptions
import net.wellavik.launcher.environment.classes.RemoteConfigFeatureFlags
import net.wellavik.launcher.environment.di.environmentModule
import net.wellavik.launcher.environment.interfaces.EnvironmentFlags
import net.wellavik.launcher.presentation.di.presentationModule
import net.wellavik.launcher.tracking.nonfatalerrors.ChecklistAPIGetTaskDetailException
import net.wellavik.launcher.tracking.nonfatalerrors.NonFatalErrorReporter
import net.wellavik.launcher.utils.WebUtils
import net.wellavik.libraries.httpclient.client.HttpCallListener
import net.wellavik.libraries.httpclient.client.HttpCallSummary
import net.wellavik.libraries.httpclient.client.HttpClient
import net.wellavik.libraries.httpclient.httpClientModule
import net.wellavik.libraries.lib_events.di.eventsModule
import net.wellavik.libs.lib_flipper.di.flipperModule
import net.wellavik.libs.lib_preferences.di.preferencesLibraryModule
import net.wellavik.planner.android.di.androidModule
import net.wellavik.planner.cpp.di.cppModule
import net.wellavik.planner.libs.lib_debug_settings.DebugSettings
import net.wellavik.stubs.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.qualifier.named
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LauncherModulesTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Started per test instance; tearDown shuts it down so the next test can start its own.
     */
    private val server = StubBackend.start()

    @After
    fun tearDown() = server.shutdown()

    /** The launcher and presentation modules, loaded after the modules they build on, as the app does. */
    private val koin: Koin = run {
        // lateinit lets the lazy lookups handed to frameworkModule and presentationModule refer to
        // the container this block creates.
        lateinit var koin: Koin
        koin = koinApplication {
            androidContext(context)
            // The environment subdomains "m", "www", "api" and "bpapi" are what the base URLs
            // asserted below are built from.
            modules(
                cppModule(), flipperModule(false, "", { null }, { null }, {}, {}, { _, _ -> }),
                preferencesLibraryModule(), corePreferencesModule(), eventsModule(),
                environmentModule("m", "www", "api", "bpapi", android.R.string.ok),
                module { single<EnvironmentFlags> { RemoteConfigFeatureFlags(FirebaseRemoteConfig.getInstance()) } },
                frameworkModule(DebugOptions(DebugSettings.load(context), false), lazy { koin.get() }, { _, _ -> null }, {}),
                androidModule(null, null), httpClientModule(null),
            )
        }.koin
        // Loaded after the first set because its arguments are resolved from it right away. The
        // vendors base URL stays lazy, so it is looked up only on first use, after both loads.
        koin.loadModules(listOf(presentationModule(koin.get(), lazy { koin.get<String>(named("base_url_vendors")) })))
        koin.loadModules(listOf(launcherModule(koin.get(), "", "")))
        koin
    }

    @Test
    fun `the launcher and presentation definitions resolve`() {
        // The versions 2.5 and v8 match nativeOnboardingVersion and getNativeVendorsVersion(false)
        // of the environment module.
        assertEquals("https://api.weddingsite.example/app_users/2.5/", koin.get<String>(named("base_url_onboarding")))
        assertEquals("https://bpapi.weddingsite.example/core/v8/", koin.get<String>(named("base_url_vendors")))
        assertEquals("ExternalActivity\$Url", koin.get<String>(named("externalActivityIntentExtraUrl")))
        assertEquals("https://www.weddingsite.example/a", koin.get<WebUtils>().toAbsoluteUrl("/a"))
        // The same instance twice shows the tracker is held as a single.
        assertSame(koin.get<DeepLinkTracker>(), koin.get<DeepLinkTracker>())
        // Only resolved, which fails the test if either definition or its dependencies is missing.
        koin.get<NonFatalErrorReporter>()
        koin.get<ClipboardHelper>()
    }

    @Test
    fun `a failed call to the backend is reported once, named after the API call`() {
        val recorded = mutableListOf<Throwable>()
        // The last argument collects each reported throwable, so the test can count reports.
        val reporter = NonFatalErrorReporter(koin.get(), koin.get()) { recorded += it }
        val client = koin.get<HttpClient>()
        // The listener MainApplication registers.
        client.calls.add(object : HttpCallListener {
            override fun onHttpCall(httpCallSummary: HttpCallSummary) {
                // Mirrors the filter on the reporter: only calls that neither succeeded nor
                // redirected are logged, with user id "7".
                if (!httpCallSummary.isSuccessful && !httpCallSummary.isRedirect) reporter.logHttpCall(httpCallSummary, "7")
            }
        })
        runBlocking { client.fetchSummary("https://bpapi.weddingsite.example/core/v1/checklist/task/99999") }
        // This second call does not add a report, so exactly one throwable is recorded below.
        runBlocking { client.fetchSummary("https://bpapi.weddingsite.example/core/v1/checklist/task/form") }
        assertEquals(1, recorded.size)
        assertEquals(ChecklistAPIGetTaskDetailException::class, recorded[0]::class)
        // The message starts with status, method, path and user, e.g. "404 GET …/task/99999 (user
        // 7)", and the class is picked from the called API.
        assertEquals(true, recorded[0].message?.startsWith("404 GET /core/v1/checklist/task/99999 (user 7)"))
    }

    @Test
    fun `the deep-link attribution keeps the link and its source`() {
        val tracker = koin.get<DeepLinkTracker>()
        tracker.saveDeepLink("https://www.weddingsite.example/promo")
        tracker.setDeepLink("newsletter")
        tracker.setRetryCount(12)
        var tracked = 0
        // Two calls with a count of 12 after setRetryCount(12) run the action only once.
        tracker.retryWithDelay({ tracked++ }, 12)
        tracker.retryWithDelay({ tracked++ }, 12)
        assertEquals(1, tracked)
        assertEquals("https://www.weddingsite.example/promo", tracker.getDeepLink())
        // resolveUrl builds a script call from its argument and the stored source "newsletter".
        assertEquals("appTrackPTrafico('x', 'newsletter');", tracker.resolveUrl("x"))
        tracker.reset()
        assertEquals(null, tracker.getSource())
    }
}
