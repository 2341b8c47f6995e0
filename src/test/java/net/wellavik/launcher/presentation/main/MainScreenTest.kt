/*
 * Drives MainActivity end to end under the app's real Application and a StubBackend server. It
 * covers tab switching, link routing, permission results, login, post-signup, the update alert,
 * filters, planning tools, modal pages and the inbox. start() builds the activity, keeps its
 * controller for tearDown, and idles the main looper. Remote Config values are set through
 * remoteConfig() before start(), since the screen reads them as it opens. tearDown must close the
 * screen, reset Remote Config and stop the global Koin in that order. Otherwise the next test's
 * Application would meet leftover state.
 */
package net.wellavik.launcher.presentation.main

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.fragment.app.Fragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.core.core_domain_tracking.domain.entities.OriginZone
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.presentation.customviews.tools.planning.views.PlanningToolView
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.main.postsignup.PostSignupActivity
import net.wellavik.launcher.presentation.screens.providers.hub.ProvidersHubFragment
import net.wellavik.launcher.presentation.screens.webview.WebViewFragment
import net.wellavik.launcher.start.AppStartRunner
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.ConversationFragment
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.InboxHomeFragment
import net.wellavik.planner.multi.home.presentation.fragments.HomeFragment
import net.wellavik.planner.ui.fragments.modalwebview.ModalWebViewFragment
import net.wellavik.stubs.StubBackend
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

/** The main screen started by the app's own Application (every Koin module), against the backend stand-in. */
@RunWith(AppStartRunner::class)
@Config(application = MainApplication::class, instrumentedPackages = ["net.wellavik.launcher.start.sandbox"])
@LazyApplication(LazyApplication.LazyLoad.ON)
class MainScreenTest {
    /**
     * Assigned in setUp and shut down last in tearDown.
     */
    private lateinit var server: MockWebServer

    @Before
    fun setUp() {
        server = StubBackend.start()
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "0123456789abcdef")
    }

    @After
    fun tearDown() {
        // The screen closes as leaving it does, so that a load still under way (the vendors tab's categories) is
        // dropped with it and does not answer into the next test, once this one's Koin has stopped
        screen?.pause()?.stop()?.destroy()
        // Runs whatever the destroyed screen posted before the Koin it would use goes away.
        idle()
        // Clears remote values and activates the empty template, so later tests start from
        // defaults.
        FirebaseRemoteConfig.getInstance().run { serverTemplate.clear(); fetchAndActivate() }
        // The Application starts a global Koin; it is stopped so the next test's Application can
        // start its own.
        stopKoin()
        server.shutdown()
    }

    /**
     * Stays null when a test never calls start(), and tearDown then skips closing.
     */
    private var screen: ActivityController<MainActivity>? = null

    /**
     * setup() drives create, start, resume and visible; the idle lets fragment transactions and
     * posted work settle before asserting.
     */
    private fun start(intent: Intent? = null): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).also { screen = it }.setup().get().also { idle() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The !! fails the test at once if the view model has no current fragment.
     */
    private fun MainActivity.shown(): Fragment = getMainViewModel().getCurrentFragment()!!

    @Test
    fun `the main screen shows its tabs and a tab shows its own screen`() {
        val main = start()
        // Every tab the view model holds must appear in the tab bar.
        assertEquals(main.getMainViewModel().tabs.size, main.getTabBar().tabCount)
        assertTrue(main.shown() is HomeFragment && main.shown().isVisible)
        main.getTabBar().getTabAt(1)!!.select()
        idle()
        assertEquals(1, main.getMainViewModel().selectedTab)
        assertTrue(main.shown() is ProvidersHubFragment && main.shown().isVisible)
    }

    @Test
    fun `a site link opens in the tab that owns it`() {
        val url = "https://www.weddingsite.example/ideas/flowers"
        val main = start(Intent().putExtra("URL", url))
        // The ideas tab is found by its title resource, not by a fixed index, so a reordering of
        // tabs does not break the check.
        val ideas = main.getMainViewModel().tabs.indexOfFirst { it.titleRes == net.mariages.launcher.R.string.page_title_inspiration }
        assertEquals(ideas, main.getMainViewModel().selectedTab)
        // The owning tab shows a WebViewFragment whose url argument is the exact link passed in
        // the intent.
        assertEquals(url, (main.shown() as WebViewFragment).arguments?.getString("WebViewFragment\$Url"))
    }

    @Test
    fun `the storage permission answer reaches the share countdown`() {
        val main = start()
        val results = mutableListOf<Boolean>()
        // ifNotHandled hands each event over only once, so a repeated delivery would not add a
        // second entry.
        bus.permissionResult().observeForever { it.ifNotHandled(results::add) }
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED, which arrives on the bus as
        // true.
        main.onRequestPermissionsResult(1423, arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(0))
        idle()
        assertEquals(listOf(true), results)
    }

    @Test
    fun `the login opens over the main screen`() {
        val main = start()
        main.showLogin({}, null, null, false, OriginZone.MENU)
        idle()
        assertTrue(main.getLoginDialog().isShowing())
    }

    /** A Remote Config value, fetched as the splash does before the main screen. */
    private fun remoteConfig(key: String, value: String) = FirebaseRemoteConfig.getInstance().run {
        serverTemplate[key] = value
        // Not awaited; the later idle in start() lets it finish before the screen reads the value.
        fetchAndActivate()
    }

    /**
     * Read from the global Koin the Application started, the same bus the screen observes.
     */
    private val bus get() = get<EventTracker>(EventTracker::class.java)

    /**
     * findViewsWithText matches views whose text contains the given string, ignoring case.
     */
    private fun MainActivity.shows(text: String) = ArrayList<android.view.View>().also {
        window.decorView.findViewsWithText(it, text, android.view.View.FIND_VIEWS_WITH_TEXT)
    }.isNotEmpty()

    @Test
    fun `after a sign-up the post-signup layer opens`() {
        remoteConfig("show_post_signup_layer", "true")
        val main = start(Intent().putExtra("ONBOARDING_EVENT_REGISTER_SUCCESS", true).putExtra("ONBOARDING_EVENT_REGISTER_USER_NAME", "Ana"))
        // Drains every activity the screen started, since other activities may be launched
        // alongside the post-signup one.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(PostSignupActivity::class.java.name in started)
    }

    @Test
    fun `an app older than the recommended version shows the update alert`() {
        remoteConfig("cmp_enabled", "false") // no consent banner at the start in its place
        // A recommended version far above the app's own makes the alert show at start.
        remoteConfig("update_recommendation_alert_version", "99.0.0")
        start()
        assertEquals(true, ShadowDialog.getLatestDialog()?.isShowing)
    }

    @Test
    fun `a vendor picked in the filters opens in the vendors tab`() {
        val main = start()
        main.openFilters()
        // The filters activity is launched for a result; its intent is needed to answer it.
        val filters = shadowOf(main).nextStartedActivityForResult
        val page = "https://www.weddingsite.example/promo"
        // A "native_detail" result carrying a page opens that page in tab 1, the vendors tab.
        shadowOf(main).receiveResult(filters.intent, Activity.RESULT_OK, Intent("native_detail").putExtra("detail", page))
        idle()
        assertEquals(1, main.getMainViewModel().selectedTab)
        assertEquals(page, main.shown().arguments?.getString("WebViewFragment\$Url"))
    }

    @Test
    fun `a tool chosen in the planning-tools sheet opens in the planning tab`() {
        val main = start()
        main.showPlanningTool()
        idle()
        val sheet = main.supportFragmentManager.findFragmentByTag(PlanningToolView.fragmentTag()) as PlanningToolView
        (sheet.requireView() as android.view.ViewGroup).getChildAt(1).performClick()
        idle()
        assertEquals(main.getMainViewModel().getPlanningTab(), main.getMainViewModel().selectedTab)
        assertTrue(main.shown() is WebViewFragment)
    }

    @Test
    fun `the pages' requests show the modal web view and the no-connection bar`() {
        val main = start()
        bus.openModalWebViewEvent().postValue(Event("https://www.weddingsite.example/promo"))
        // Both events are posted before one idle, so they are delivered together.
        bus.noInternetEvent().postValue(Event(true))
        idle()
        assertTrue(main.supportFragmentManager.findFragmentByTag(ModalWebViewFragment::class.java.simpleName)!!.isAdded)
        // The bar is found by its English text, so it depends on the test's default locale.
        assertTrue(main.shows("No internet connection"))
    }

    @Test
    fun `the inbox and a conversation open over the current tab`() {
        val main = start()
        // Each call replaces what the current tab shows, first with the inbox home and then with
        // conversation 7.
        main.showInboxHome(null)
        idle()
        assertTrue(main.shown() is InboxHomeFragment)
        main.showInbox(7)
        idle()
        assertTrue(main.shown() is ConversationFragment)
    }
}
