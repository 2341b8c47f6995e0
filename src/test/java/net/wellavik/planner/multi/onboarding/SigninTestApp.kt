/*
 * Builds the world the onboarding tests run in: a local HTTP server whose dispatcher keeps a user
 * map, the device settings and Facebook SDK setup, and a global Koin started with the app's
 * modules. Test bindings send every finishing route to Destination. The top-level helpers push the
 * Robolectric main looper forward: waitUntil polls while the server thread answers, tap clicks
 * past the click interval, and dialogMessage reads the showing alert. Making an instance starts
 * Koin, so stop must run before the next instance is made.
 */
package net.wellavik.planner.multi.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.facebook.FacebookSdk
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.time.Duration
import net.wellavik.core.core_domain_auth.di.authModule
import net.wellavik.core.core_domain_locations.di.locationsModule
import net.wellavik.core.core_domain_user.di.userModule
import net.wellavik.core.framework.di.frameworkModule
import net.wellavik.core.preferences.di.corePreferencesModule
import net.wellavik.launcher.environment.classes.DebugOptions
import net.wellavik.launcher.environment.classes.RemoteConfigFeatureFlags
import net.wellavik.launcher.environment.di.environmentModule
import net.wellavik.launcher.environment.interfaces.EnvironmentFlags
import net.wellavik.libraries.httpclient.httpClientModule
import net.wellavik.libs.lib_flipper.di.flipperModule
import net.wellavik.libs.lib_oauth.di.oauthModule
import net.wellavik.libs.lib_preferences.di.preferencesLibraryModule
import net.wellavik.libs.lib_tracking.di.trackingModule
import net.wellavik.planner.android.di.androidModule
import net.wellavik.planner.cpp.di.cppModule
import net.wellavik.planner.features.city_search.di.citySearchModule
import net.wellavik.planner.libs.lib_consent.di.consentModule
import net.wellavik.planner.libs.lib_debug_settings.DebugSettings
import net.wellavik.planner.libs.lib_debug_settings.di.debugSettingsModule
import net.wellavik.planner.multi.auth.di.plannerAuthModule
import net.wellavik.planner.multi.onboarding.presentation.di.onboardingModule
import net.wellavik.stubs.StubBackend
import okhttp3.mockwebserver.MockWebServer
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The app's Koin modules for the sign-in screens, against a new backend stand-in. */
class SigninTestApp(online: Boolean = true) {
    val server: MockWebServer = StubBackend.start()
    val backend = server.dispatcher as StubBackend
    private val context = RuntimeEnvironment.getApplication()

    init {
        // What a device provides (an Android id, the app's version) and what the app sets up at its
        // start: the Facebook SDK (with a made-up app id) and no Koin yet.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "aid")
        // The version name matches the one given to authModule below.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = "8.21.38"
        FacebookSdk.setApplicationId("1")
        FacebookSdk.setClientToken("token")
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(context)
        // Property initializers and init blocks run top to bottom, so this stop comes before
        // startKoin below, which throws when a global Koin is already running.
        stopKoin()
    }

    val koin = startKoin {
        val api = "https://api.weddingsite.example/app_users/2.5/"
        androidContext(context)
        // In this list, lazy { getKoin().get() } defers its lookup because GlobalContext.get()
        // throws until startKoin has returned. The auth, locations and user modules read the
        // constructor's online flag through lambdas, so all three get the same fixed answer.
        modules(
            cppModule(), flipperModule(false, "", { null }, { null }, {}, {}, { _, _ -> }),
            preferencesLibraryModule(), corePreferencesModule(), trackingModule(),
            environmentModule("m", "www", "api", "bpapi", android.R.string.ok),
            module { single<EnvironmentFlags> { RemoteConfigFeatureFlags(FirebaseRemoteConfig.getInstance()) } },
            frameworkModule(DebugOptions(DebugSettings.load(context), false), lazy { getKoin().get() }, { _, _ -> null }, {}),
            androidModule(null, null), httpClientModule(null),
            authModule(api, "8.21.38", {}, { _, _ -> "" }, { _, _, _ -> }, { online }),
            locationsModule(api) { online }, userModule(api, lazy { api }, api, false) { online },
            oauthModule("server-client-id"), consentModule("", "", "en"),
            debugSettingsModule("", lazy { DebugSettings.load(context) }, null),
            plannerAuthModule("agent"), citySearchModule(), onboardingModule(Destination::class.java, "agent"),
            module {
                factory(named("legalTermsIntent")) { Intent("legal") }
                factory(named("privacyPolicyIntent")) { Intent("privacy") }
                // Binding deepLinkActivity to Destination as well means routes that use this
                // binding also start Destination, which the tests detect by class name.
                single<Class<out Activity>>(named("deepLinkActivity")) { Destination::class.java }
            }
        )
    }.koin

    fun stop() {
        // Both must stop after every test, because the next instance starts a fresh Koin and
        // server.
        stopKoin()
        server.shutdown()
    }

    /** The app's home, opened once onboarding is done. */
    class Destination : AppCompatActivity()
}

private fun getKoin() = org.koin.core.context.GlobalContext.get()

/** Runs the main thread (and its animations) until [done], while the backend answers. */
fun waitUntil(done: () -> Boolean) {
    // Each round moves the main looper's clock 100 ms forward and runs what is due, then sleeps 10
    // ms of real time so the server's thread can answer. After 1000 rounds, up to 100 s of looper
    // time, check throws IllegalStateException with "timed out".
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (done()) return
        Thread.sleep(10)
    }
    check(done()) { "timed out" }
}

/** Taps a design system button: its inner view takes the tap, past the safe-click interval. */
fun View.tap() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    ((this as? ViewGroup)?.getChildAt(0) ?: this).performClick()
    // Runs what the click posted, without moving the clock.
    shadowOf(Looper.getMainLooper()).idle()
}

/** The message of the dialog shown last, if it is showing. */
fun dialogMessage(): String? = (ShadowDialog.getLatestDialog() as? AlertDialog)
    ?.takeIf { it.isShowing }?.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString()
