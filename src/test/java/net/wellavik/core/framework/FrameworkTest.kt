/*
 * Checks, under Robolectric, how the framework Koin module builds feature flags, the WebView user
 * agent and the network headers. The values come from Remote Config, the "debug_settings"
 * preferences, the package version and the Android id. Each test builds a private Koin through
 * koin(); FeatureFlags.fetch then pushes a flag update through to completion. Tests set remote
 * values in the shared Remote Config's serverTemplate and fetch again. A debug override only shows
 * in a Koin built after it is written, because koin() loads DebugSettings at build time.
 */
package net.wellavik.core.framework

import android.content.Context
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.util.Base64
import android.webkit.WebView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.mariages.launcher.R
import net.wellavik.core.framework.di.frameworkModule
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.core.framework.network.NetworkHeaders
import net.wellavik.core.framework.webview.WebViewSettings
import net.wellavik.core.preferences.di.corePreferencesModule
import net.wellavik.launcher.environment.classes.DebugOptions
import net.wellavik.launcher.environment.classes.RemoteConfigFeatureFlags
import net.wellavik.launcher.environment.interfaces.EnvironmentFlags
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.libs.lib_flipper.di.flipperModule
import net.wellavik.libs.lib_preferences.di.preferencesLibraryModule
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import net.wellavik.planner.cpp.di.cppModule
import net.wellavik.planner.libs.lib_debug_settings.DebugSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FrameworkTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * FirebaseRemoteConfig.getInstance() returns one process-wide instance, so every Koin built
     * here reads the same serverTemplate.
     */
    private val remote = FirebaseRemoteConfig.getInstance()
    /**
     * Filled by the callback given to frameworkModule; the user-agent test compares it with what
     * the WebView ends up holding.
     */
    private var userAgent: String? = null

    @Before
    fun setUp() {
        // Without this, remote values set by an earlier test would still be served, since the
        // Remote Config instance outlives each test.
        remote.serverTemplate.clear()
        // What a device provides: the manifest here has no versionName, and Robolectric no Android id.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = "8.21.38"
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "aid")
    }

    /**
     * devVersion goes into DebugOptions; with false, debug overrides are ignored, as the third
     * test shows. The koin variable is lateinit because the lazy given to frameworkModule refers
     * to the container being built. That lazy resolves from it only on first use, after
     * assignment.
     */
    private fun koin(devVersion: Boolean = true): Koin {
        lateinit var koin: Koin
        koin = koinApplication {
            androidContext(context)
            modules(
                cppModule(),
                flipperModule(false, "", { null }, { null }, {}, {}, { _, _ -> }),
                preferencesLibraryModule(),
                corePreferencesModule(),
                module { single<EnvironmentFlags> { RemoteConfigFeatureFlags(remote) } },
                frameworkModule(DebugOptions(DebugSettings.load(context), devVersion), lazy { koin.get() }, { _, _ -> null }, { userAgent = it }),
            )
        }.koin
        return koin
    }

    private fun FeatureFlags.fetch() {
        val fetch = updateFlag(true).test()
        // Polls up to 500 times, about 2.5 s of sleeps, idling the main looper each round so work
        // posted there can finish the update. assertComplete then fails if it never completed.
        repeat(500) { if (fetch.completions() == 0L) shadowOf(Looper.getMainLooper()).idle().also { Thread.sleep(5) } }
        fetch.assertComplete()
    }

    /**
     * commit() writes synchronously, so a Koin built on the next line already sees the value under
     * the guestlist resource key.
     */
    private fun overrideGuestlist(value: Boolean) = context.getSharedPreferences("debug_settings", Context.MODE_PRIVATE)
        .edit().putBoolean(context.getString(R.string.debug_key_tools_native_guestlist), value).commit()

    @Test
    fun `a flag reads its default, then the remote value, then the debug override`() {
        val flags = koin().get<FeatureFlags>()
        flags.fetch()
        // With an empty template the defaults apply: guestlist on, minimum name length 3.
        assertTrue(flags.isNativeGuestlistEnabled())
        assertEquals(3, flags.getMinNameLength())

        remote.serverTemplate["native_guestlist_enabled"] = "false"
        remote.serverTemplate["cmp_enabled"] = "false"
        flags.fetch()
        assertFalse(flags.isNativeGuestlistEnabled())
        assertFalse(flags.isConsentEnabled())

        overrideGuestlist(true)
        // A new Koin is needed, since only koin() reloads DebugSettings; the override true wins
        // over the remote false.
        assertTrue(koin().get<FeatureFlags>().isNativeGuestlistEnabled())
    }

    @Test
    fun `an app flag reads its default, then the remote value, then the debug override under its key`() {
        val flags = koin().get<FeatureFlags>()
        flags.fetch()
        assertFalse(flags.isAppReviewEnabled())

        remote.serverTemplate["app_review_enabled"] = "true"
        flags.fetch()
        assertTrue(flags.isAppReviewEnabled())

        // This override is stored under the flag's own remote key, not under a string resource.
        context.getSharedPreferences("debug_settings", Context.MODE_PRIVATE).edit().putBoolean("app_review_enabled", false).commit()
        assertFalse(koin().get<FeatureFlags>().isAppReviewEnabled())
    }

    @Test
    fun `debug overrides apply only to debuggable builds`() {
        // Remote says false and the override says true; with devVersion false the override is
        // skipped, so false is read.
        remote.serverTemplate["native_guestlist_enabled"] = "false"
        overrideGuestlist(true)
        val flags = koin(devVersion = false).get<FeatureFlags>()
        flags.fetch()
        assertFalse(flags.isNativeGuestlistEnabled())
    }

    @Test
    fun `the user agent carries the app, device, geo preference and connection`() {
        val koin = koin()
        koin.get<PreferencesProvider>().putString(key = "PREFERENCE_KEY_GEO_PREFERENCES_ID", value = "12")
        val settings = koin.get<WebViewSettings>()
        // Fields in order: platform, the version name from setUp, OS release, Android id, an empty
        // field, the geo id "12", then the connection. The old "##Android|old##" tail is replaced
        // and the "Mozilla/5.0" head kept.
        val suffix = "Android|8.21.38|${Build.VERSION.RELEASE}|aid||12|wifi##"
        assertEquals("Mozilla/5.0##$suffix", settings.buildUserAgent(context, "Mozilla/5.0##Android|old##", "wifi"))

        val webView = WebView(context)
        // Writes the rebuilt string into the WebView and reports it through the callback into
        // userAgent.
        settings.updateUserAgent(webView, "wifi")
        assertTrue(webView.settings.userAgentString.endsWith("##$suffix"))
        assertEquals(webView.settings.userAgentString, userAgent)
    }

    @Test
    fun `the network headers hold the app, connection and experiment counts`() {
        val koin = koin()
        // Fetched first so the experiment flags counted in x-app-exp have values.
        val flags = koin.get<FeatureFlags>().apply { fetch() }
        val network = object : NetworkManager {
            override fun hasInternet() = true
            override fun getConnectionType() = "wifi"
            override fun isNetworkError(error: Throwable?) = false
        }
        val build = { withConnection: Boolean ->
            NetworkHeaders.builder(withConnection, mapOf("referer" to "r"), network, koin.get(), "8.21.38", "aid", flags)
        }
        val headers = build(true)
        assertEquals("wifi", headers["x-app-connection-type"])
        assertEquals("8.21.38", headers["x-app-users-android"])
        assertEquals("aid", headers["x-app-users-android-customer-user-id"])
        assertEquals("r", headers["referer"])
        // x-app-exp is Base64 JSON whose "exp" array holds one object per flag, mapping its name
        // to "1" or "0".
        val exp = String(Base64.decode(headers["x-app-exp"], Base64.NO_WRAP))
        assertTrue(exp, exp.startsWith("{\"exp\":[{\"native_inbox_conversation_enabled\":\"1\"}") && "{\"paper_enabled\":\"0\"}" in exp)
        // Without the connection, both the experiment header and the connection-type header are
        // left out.
        assertFalse(build(false).containsKey("x-app-exp") || build(false).containsKey("x-app-connection-type"))
    }
}
