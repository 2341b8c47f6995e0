/*
 * Checks the app's start: that the manifest's Application and its Koin graph come up, then which
 * screen the route leads to. The cases are a new user, a signed-in user, one below the remote
 * minimum version, and a link opened through DeepLinkActivity. Each test first sets the session
 * and the values the start reads, then takes the next intent from route() and checks it with
 * assertScreen.
 */
package net.wellavik.launcher.start

import org.robolectric.annotation.GraphicsMode
import android.content.Intent
import android.net.Uri
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.core.core_domain_auth.managers.TokenManager
import net.wellavik.core.core_domain_user.managers.SessionStorage
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.core.framework.webview.WebViewSettings
import net.wellavik.core_navigation.navigation_structure.managers.NavigationFeatureToggle
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.launcher.presentation.screens.deeplink.DeepLinkActivity
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.splash.SplashScreenActivity
import net.wellavik.launcher.presentation.screens.updatinglayer.UpgradeLayerActivity
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.libraries.httpclient.client.HttpClient
import net.wellavik.libs.lib_flipper.manager.FlipperManager
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.cpp.FlipperKaluesProvider
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnBoardingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.getKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The program's start: the backend stand-in on this machine, the manifest's Application class (MainApplication) and
 * the launcher activity, whose route is followed to the next screen. The SDKs the app starts keep process-wide state, so these tests run in a sandbox of
 * their own (a package list of their own gives one) and leave none to other tests.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MainApplication::class, instrumentedPackages = ["net.wellavik.launcher.start.sandbox"])
class AppStartTest : AppStartBase() {
    @Test
    fun `the manifest's application starts every module and Koin has what the splash needs`() {
        // The class name comes from the package manager's record of this package.
        assertEquals(MainApplication::class.java.name, app.packageManager.getApplicationInfo(app.packageName, 0).className)
        // Koin's get throws when a class has no definition or can't be built, so each lookup is
        // itself the assertion; the instances are dropped.
        listOf(
            TokenManager::class, WebViewSettings::class, NetworkManager::class, FeatureFlags::class, PreferencesProvider::class,
            EnvironmentProvider::class, SessionStorage::class, TrackingApi::class, HttpClient::class, FlipperManager::class,
            FlipperKaluesProvider::class, NavigationFeatureToggle::class,
        ).forEach { app.getKoin().get<Any>(it) }
    }

    /**
     * No signIn() here, so the route is taken with no session.
     */
    @Test
    fun `a new user is routed to the tutorial`() = assertScreen(OnBoardingActivity::class.java, route())

    @Test
    fun `a signed-in user is routed to the main screen`() {
        signIn()
        assertScreen(MainActivity::class.java, route())
    }

    @Test
    fun `a minimum version above the app's routes a signed-in user to the update screen`() {
        signIn()
        // Written before route(), since the start reads it on the way; 99.0.0 is above the app's
        // version whatever the build.
        FirebaseRemoteConfig.getInstance().serverTemplate["upgrade_minimum_version"] = "99.0.0"
        assertScreen(UpgradeLayerActivity::class.java, route())
    }

    @Test
    fun `a link opened in DeepLinkActivity reaches the splash with its URL, then the main screen`() {
        signIn()
        val link = "https://www.weddingsite.example/tools/Main"
        // setup() takes the activity through create, start and resume, so it has handled the VIEW
        // intent before get() returns.
        val deepLink = Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        // Reading nextStartedActivity removes the intent from the shadow's queue.
        val toSplash = shadowOf(deepLink).nextStartedActivity
        assertScreen(SplashScreenActivity::class.java, toSplash)
        assertEquals(link, toSplash.getStringExtra("URL"))
        // Routing on from the splash's own intent, not a fresh start, is what carries the URL
        // extra to the main screen.
        val toMain = route(toSplash)
        assertScreen(MainActivity::class.java, toMain)
        assertEquals(link, toMain.getStringExtra("URL"))
    }
}
