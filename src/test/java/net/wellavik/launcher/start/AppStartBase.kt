/*
 * Drives the real app start under Robolectric. Each test starts StubBackend and resets Remote
 * Config, then calls route. route builds SplashScreenActivity, polls for the screen it starts,
 * builds that screen too and screenshots both. Every screen route builds is kept in screens, so
 * leave and reconfigure can act on it and tearDown can destroy the rest in reverse order. Further
 * helpers sign up a user, wait on values that come from other threads, and read the main screen's
 * fragments, lists and text.
 */
package net.wellavik.launcher.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import java.time.Duration
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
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
import net.wellavik.launcher.presentation.screens.providers.vendors.VendorsFragment
import net.wellavik.launcher.presentation.screens.splash.SplashScreenActivity
import net.wellavik.launcher.presentation.screens.updatinglayer.UpgradeLayerActivity
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.httpclient.client.HttpClient
import net.wellavik.libs.lib_flipper.manager.FlipperManager
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.cpp.FlipperKaluesProvider
import net.wellavik.planner.multi.home.presentation.fragments.HomeFragment
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnBoardingActivity
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthResponse
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.LoginSuccessHandler
import net.wellavik.stubs.StubBackend
import net.mariages.launcher.R
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.koin.android.ext.android.get
import org.koin.android.ext.android.getKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * What every test of a job from the program's start shares: the backend stand-in on this machine, the app of the
 * manifest (MainApplication), the splash's route followed to the screen it opens, and a user signed up through the app.
 * Subclasses run with [AppStartRunner] and the start's own sandbox, as [AppStartTest] does.
 */
abstract class AppStartBase {
    /**
     * Set in setUp, so it is read only inside a test or in tearDown.
     */
    protected lateinit var server: MockWebServer

    @Before
    fun setUp() {
        // A new server for every test; tearDown shuts it down.
        server = StubBackend.start()
        // Remote Config values that an earlier start test activated stay in the sandbox the start tests share.
        FirebaseRemoteConfig.getInstance().run { serverTemplate.clear(); fetchAndActivate() }
    }

    @After
    fun tearDown() {
        // The screens close as leaving them does: a snackbar that one still shows would stay the app-wide current one
        // (the looper's reset drops its timeout), and the next test's first snackbar, held only weakly while it waits
        // behind it, could be collected and never show
        screens.asReversed().forEach { it.pause().stop().destroy() }
        // Runs what destroying the screens queued on the main looper before the container stops.
        idle()
        // Cleared again so this test's values do not carry into the next one before its own setUp
        // runs.
        FirebaseRemoteConfig.getInstance().serverTemplate.clear()
        // stopKoin clears the global container, so the next test's app start finds none.
        stopKoin()
        server.shutdown()
    }

    /** The screens that [route] built, the splash included. */
    private val screens = mutableListOf<ActivityController<out Activity>>()

    /** The screen that the last [route] opened. */
    protected var opened: Activity? = null

    /**
     * Casts the application that Robolectric built from the manifest; any other type throws
     * ClassCastException.
     */
    protected val app get() = RuntimeEnvironment.getApplication() as MainApplication

    /** Starts the splash with [intent], opens the screen its route starts (if [open]) and returns that screen's intent. */
    protected fun route(intent: Intent = Intent(Intent.ACTION_MAIN), open: Boolean = true): Intent {
        // The splash is recorded before setup, so tearDown destroys it even if setup or the
        // polling fails.
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, intent).also(screens::add).setup().get()
        screenshot(splash)
        // Up to 200 rounds of a looper idle and a 25 ms sleep, about five seconds, before the
        // AssertionError below.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            // The list of started intents is the whole app's: a permission request that an earlier screen made (no
            // component) is no screen of the splash's
            shadowOf(splash).nextStartedActivity?.takeIf { it.component != null }?.let { next ->
                println("start: splash -> ${next.component?.shortClassName}")
                // nextStartedActivity has already taken this intent off the list, so a later route
                // will not see it again. With open set to false, nothing is built.
                if (!open) return next
                @Suppress("UNCHECKED_CAST")
                val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).also(screens::add).setup().get()
                // Built from the class that the intent names, with that same intent. For example,
                // a MainActivity component gives a MainActivity that mainScreen can cast.
                opened = screen
                // About a second of idling and sleeping lets the opened screen's first requests
                // answer and post back before the screenshot.
                repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
                screenshot(screen)
                return next
            }
            Thread.sleep(25)
        }
        throw AssertionError("the splash started no screen")
    }

    /** Saves what [activity] shows to target/screenshots/<screen>.png, the folder README names. */
    protected fun screenshot(activity: Activity) {
        val root = activity.window.decorView
        // coerceAtLeast(1) keeps createBitmap from throwing on a window that is not laid out yet
        // and has size 0; such a window gives a 1 by 1 image.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The file is named after the class's simple name, so a second screenshot of the same
        // screen class overwrites the first.
        val file = File("target/screenshots").apply { mkdirs() }.resolve("${activity.javaClass.simpleName}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("start: screenshot ${file.path}")
    }

    /** Signs up through the app against the stand-in and keeps the session, then ends the tutorial, as onboarding does. */
    protected fun signIn() {
        // The as Success cast throws ClassCastException if registration fails, which ends the test
        // there.
        val session = app.get<RegisterUserUseCase>()
            .register(RegisterUserInput(name = "Ana", email = "ana@mail.example", password = "Secret12"), AuthResponse::class)
            .blockingGet() as Success
        // The cookie from the registration answer goes to the handler that a login uses, which
        // keeps the session.
        app.get<LoginSuccessHandler>().onLoginSuccess(session.value.cookie)
        app.get<PreferencesProvider>().putBoolean(key = "TutorialActivity\$Show", value = true)
    }

    /**
     * Compares class names; an intent with no component fails the assertion with null.
     */
    protected fun assertScreen(screen: Class<out Activity>, intent: Intent) = assertEquals(screen.name, intent.component?.className)

    /** Follows the splash's route with [intent] to the main screen, which a signed-in user reaches, and returns it. */
    protected fun mainScreen(intent: Intent = Intent(Intent.ACTION_MAIN)): MainActivity {
        assertScreen(MainActivity::class.java, route(intent))
        // route sets opened before it returns whenever it opens a screen, so this is the screen
        // that route just built.
        return opened as MainActivity
    }

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Leaves [screen], one that [route] built, as Back does: it is destroyed. */
    protected fun leave(screen: Activity) {
        // first throws NoSuchElementException for a screen that route did not build. Removing the
        // entry keeps tearDown from destroying the screen again.
        screens.first { it.get() === screen }.also(screens::remove).pause().stop().destroy()
        idle()
    }

    /** Changes the device's configuration under [screen], one that [route] built, by [qualifiers] ("+land" turns it); returns the screen shown after. */
    protected fun reconfigure(screen: Activity, qualifiers: String): Activity {
        // The qualifiers stay set for the rest of this test, so screens built later see them too.
        RuntimeEnvironment.setQualifiers(qualifiers)
        // configurationChange may recreate the activity, so get() on the controller can return a
        // new object. The controller stays in screens, so tearDown destroys whichever activity it
        // now holds.
        return screens.first { it.get() === screen }.configurationChange().visible().get().also { idle() }
    }

    /** The fragment that the main screen shows. */
    protected fun MainActivity.shown(): Fragment? = getMainViewModel().getCurrentFragment()

    /**
     * Runs the main looper, its clock advancing, until [value] gives one, and returns it: the app's requests run on io
     * threads and post back to it while the stand-in answers; the sleeps leave a loaded machine time.
     */
    protected fun <T : Any> waitFor(what: String = "the value", value: () -> T?): T {
        // Each round advances the looper clock by 50 ms, so delayed tasks come due, then sleeps 20
        // ms; 500 rounds give up to 25 seconds of looper time. For example, a value that is null
        // for three rounds is returned in the fourth.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Whether the main screen shows [text] anywhere, a snackbar included. */
    protected fun MainActivity.shows(text: String) = ArrayList<View>().also {
        // FIND_VIEWS_WITH_TEXT matches a visible text view whose text contains text, ignoring
        // case, so a longer message that includes it counts.
        window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT)
    }.isNotEmpty()

    /** The names of the vendors that this vendor list shows. */
    protected fun VendorsFragment.names(): List<String> {
        // With no view yet the list is empty, so a waitFor on it keeps polling instead of failing.
        val list = view?.findViewById<RecyclerView>(R.id.recyclerView) ?: return emptyList()
        // Same rule as on the vendor list: only rows showing itemExpanded count, read by their
        // title.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .mapNotNull { row -> row.findViewById<View>(R.id.itemExpanded)?.takeIf { it.visibility == View.VISIBLE } }
            .map { it.findViewById<TextView>(R.id.title).text.toString() }
    }

    /** The home's card list, laid out so that every card is bound. */
    protected fun HomeFragment.cards(): List<View> = requireView().findViewById<RecyclerView>(R.id.rvCards).rows()

    /** The rows of this list, laid out on a phone's width so that every row is bound. */
    protected fun View.rows(): List<View> {
        // An exact width of 1080 px and up to 20000 px of height give the list room to lay out and
        // bind rows that a screen-sized measure would leave out.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        // Works only on a ViewGroup; any other view throws ClassCastException.
        return (this as ViewGroup).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
    }
}
