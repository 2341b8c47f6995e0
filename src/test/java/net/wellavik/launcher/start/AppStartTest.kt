package net.wellavik.launcher.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.robolectric.annotation.GraphicsMode
import android.content.Intent
import android.net.Uri
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.core.core_domain_auth.managers.TokenManager
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserUseCase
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
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.httpclient.client.HttpClient
import net.wellavik.libs.lib_flipper.manager.FlipperManager
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.cpp.FlipperKaluesProvider
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnBoardingActivity
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthResponse
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.LoginSuccessHandler
import net.wellavik.stubs.StubBackend
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.koin.android.ext.android.getKoin
import org.koin.core.context.stopKoin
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
class AppStartTest {
    private lateinit var server: MockWebServer

    @Before
    fun setUp() {
        server = StubBackend.start()
    }

    @After
    fun tearDown() {
        FirebaseRemoteConfig.getInstance().serverTemplate.clear()
        stopKoin()
        server.shutdown()
    }

    private val app get() = RuntimeEnvironment.getApplication() as MainApplication

    /** Starts the splash with [intent], opens the screen its route starts (if [open]) and returns that screen's intent. */
    private fun route(intent: Intent = Intent(Intent.ACTION_MAIN), open: Boolean = true): Intent {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, intent).setup().get()
        screenshot(splash)
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(splash).nextStartedActivity?.let { next ->
                println("start: splash -> ${next.component?.shortClassName}")
                if (!open) return next
                @Suppress("UNCHECKED_CAST")
                val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
                repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
                screenshot(screen)
                return next
            }
            Thread.sleep(25)
        }
        throw AssertionError("the splash started no screen")
    }

    /** Saves what [activity] shows to target/screenshots/<screen>.png, the folder README names. */
    private fun screenshot(activity: Activity) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screenshots").apply { mkdirs() }.resolve("${activity.javaClass.simpleName}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("start: screenshot ${file.path}")
    }

    /** Signs up through the app against the stand-in and keeps the session, then ends the tutorial, as onboarding does. */
    private fun signIn() {
        val session = app.get<RegisterUserUseCase>()
            .register(RegisterUserInput(name = "Ana", email = "ana@mail.example", password = "Secret12"), AuthResponse::class)
            .blockingGet() as Success
        app.get<LoginSuccessHandler>().onLoginSuccess(session.value.cookie)
        app.get<PreferencesProvider>().putBoolean(key = "TutorialActivity\$Show", value = true)
    }

    private fun assertScreen(screen: Class<out Activity>, intent: Intent) = assertEquals(screen.name, intent.component?.className)

    @Test
    fun `the manifest's application starts every module and Koin has what the splash needs`() {
        assertEquals(MainApplication::class.java.name, app.packageManager.getApplicationInfo(app.packageName, 0).className)
        listOf(
            TokenManager::class, WebViewSettings::class, NetworkManager::class, FeatureFlags::class, PreferencesProvider::class,
            EnvironmentProvider::class, SessionStorage::class, TrackingApi::class, HttpClient::class, FlipperManager::class,
            FlipperKaluesProvider::class, NavigationFeatureToggle::class,
        ).forEach { app.getKoin().get<Any>(it) }
    }

    @Test
    // The tutorial is not opened: its Google sign-in needs the OAuth client id, hidden data that the stand-in of the
    // native values provider doesn't hand back.
    fun `a new user is routed to the tutorial`() = assertScreen(OnBoardingActivity::class.java, route(open = false))

    @Test
    fun `a signed-in user is routed to the main screen`() {
        signIn()
        assertScreen(MainActivity::class.java, route())
    }

    @Test
    fun `a minimum version above the app's routes a signed-in user to the update screen`() {
        signIn()
        FirebaseRemoteConfig.getInstance().serverTemplate["upgrade_minimum_version"] = "99.0.0"
        assertScreen(UpgradeLayerActivity::class.java, route())
    }

    @Test
    fun `a link opened in DeepLinkActivity reaches the splash with its URL, then the main screen`() {
        signIn()
        val link = "https://www.weddingsite.example/tools/Main"
        val deepLink = Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        val toSplash = shadowOf(deepLink).nextStartedActivity
        assertScreen(SplashScreenActivity::class.java, toSplash)
        assertEquals(link, toSplash.getStringExtra("URL"))
        val toMain = route(toSplash)
        assertScreen(MainActivity::class.java, toMain)
        assertEquals(link, toMain.getStringExtra("URL"))
    }
}
