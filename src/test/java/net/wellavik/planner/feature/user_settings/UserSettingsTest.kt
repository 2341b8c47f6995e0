/*
 * Runs the account and notification screens and the settings view model against StubBackend on a
 * MockWebServer, with Koin started for each test instance. The init block seeds one account, sets
 * the current user id to "1", moves the clock past the tap guard and wraps the stub's dispatcher
 * so that each PATCH it answers increments patched. Tests drive the UI or the view model, then
 * poll with waitFor until the stub's users map, a read-back or the screen matches. tearDown stops
 * Koin and the server so that the next instance can start them again.
 */
package net.wellavik.planner.feature.user_settings

import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.allViews
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import net.wellavik.core.core_domain_auth.di.authModule
import net.wellavik.core.core_domain_user.di.userModule
import net.wellavik.core.core_domain_user.domain.entities.notifications.NotificationsSettingsEntity
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.core.core_domain_user.usecases.notificationssettings.get.GetNotificationsSettingsUseCase
import net.wellavik.launcher.environment.di.environmentModule
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.httpclient.httpClientModule
import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText
import net.wellavik.libraries.lib_events.di.eventsModule
import net.wellavik.planner.ui.fragments.containersheet.ContainerSheetFragment
import net.wellavik.planner.feature.user_settings.di.userSettingsModule
import net.wellavik.planner.feature.user_settings.presentation.dialogs.notifications.NotificationsFragment
import net.wellavik.planner.feature.user_settings.presentation.dialogs.usersettings.UserSettingsDialog
import net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.UserSettingsViewModelImpl
import net.wellavik.planner.feature.user_settings.presentation.models.EmailSettingsModels
import net.wellavik.planner.feature.user_settings.presentation.models.SettingsModels
import net.wellavik.stubs.StubBackend
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

/** The account and notification settings through the app's Koin modules, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class UserSettingsTest {

    /**
     * The server is started before the rest so that its dispatcher can be read here and replaced
     * in init; backend keeps the original stub, so its users map and its replies stay reachable
     * after the wrapper is installed.
     */
    private val server = StubBackend.start()
    private val backend = server.dispatcher as StubBackend
    /**
     * This is the stub's live map of accounts keyed by email: tests seed it and read it back to
     * see what requests changed.
     */
    private val users = backend.users

    /** The PATCHes that the stand-in has applied and answered. */
    private val patched = AtomicInteger()

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * startKoin is global, so it must be paired with stopKoin in tearDown; otherwise the next
     * test's startKoin fails because Koin is already started.
     */
    private val koin = startKoin {
        // This is the base for the user and auth modules, and the user module gets it with "user/"
        // appended.
        val api = "https://bpapi.weddingsite.example/"
        androidContext(activity.application)
        modules(
            environmentModule("m", "www", "api", "bpapi", android.R.string.ok), httpClientModule(null), eventsModule(),
            userModule(api + "user/", lazy { api }, "https://www.weddingsite.example/", true) { true },
            authModule(api, "1", {}, { _, _ -> "" }, { _, _, _ -> }) { true }
        )
    }.koin.apply { loadModules(listOf(userSettingsModule(get()))) }

    init {
        // The account is seeded before any request. The delete test's wrong password is checked
        // against the password stored here, and the password test checks the new password under
        // this key.
        users["ana@mail.example"] = mutableMapOf("email" to "ana@mail.example", "name" to "Ana", "password" to "Secret12")
        // Id "1" is the id that the notification read-back and the USER_ID cookie check use later.
        koin.get<UserProvider>().getUser().userId = "1"
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        // Every response still comes from backend.dispatch. The count rises only after dispatch
        // has returned, so anything waiting on patched never sees a PATCH before the stub's state
        // reflects it.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = backend.dispatch(request).also { if (request.method == "PATCH") patched.incrementAndGet() }
            // peek and shutdown are forwarded to the stub, so the server's queueing and cleanup
            // behave as they did before the wrapper.
            override fun peek() = backend.peek()
            override fun shutdown() = backend.shutdown()
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    /**
     * Polls check up to 500 times, draining the main looper and sleeping 10 ms between tries,
     * which is roughly five seconds in all. MockWebServer answers on its own threads, and the
     * results reach the screen through the main looper. If check never holds, the final assertTrue
     * fails the test.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(500) { if (check()) return; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertTrue(check())
    }

    @Test
    fun `a notification switched off is stored and read back off`() {
        // commitNow attaches the fragment synchronously, so its views can be looked up on the next
        // line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, NotificationsFragment.newInstance("Notifications")).commitNow()
        val push = activity.findViewById<View>(R.id.newMessagePushToggle).findViewById<SwitchCompat>(R.id.statusSwitch)
        // The push switch turning on shows that the loaded settings have reached the screen.
        waitFor { push.isChecked }
        // Each toggle that the load turns on sends its own PATCH; the tap comes once the stand-in has applied them all.
        val toggles = activity.findViewById<View>(R.id.notificationsLayout).allViews.filterIsInstance<SwitchCompat>()
        waitFor { patched.get() == toggles.count { it.isChecked } }
        // Tapping the switch while it is on turns it off and sends one more PATCH.
        push.performClick()
        val read = koin.get<GetNotificationsSettingsUseCase>()
        // The value is read back through the use case rather than the screen, so the wait ends
        // only once the stored value is false; a null anywhere along the chain fails the
        // comparison and keeps the wait going.
        waitFor { runBlocking { read.execute("1", NotificationsSettingsEntity::class) }.notifications?.push?.community?.canReceiveMessagesEmail == false }
    }

    @Test
    fun `the notifications title stays on a sheet that the recreated screen restores`() {
        // The controller is kept, not just its activity, so that recreate can be called on it
        // later.
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // showNow adds the sheet synchronously under the tag "sheet", which is the tag used below
        // to find its restored copy.
        val sheet = ContainerSheetFragment().apply { showNow(screen.get().supportFragmentManager, "sheet") }
        // containerView must exist once showNow has returned; the notifications fragment goes into
        // it as a child of the sheet.
        sheet.childFragmentManager.beginTransaction().add(sheet.containerView!!.id, NotificationsFragment.newInstance("Notifications")).commitNow()
        // recreate destroys the activity and builds a new one from its saved state, so the
        // fragment found here is the restored sheet and not the original object.
        val restored = screen.recreate().get().supportFragmentManager.findFragmentByTag("sheet")!!
        // Lets the restored fragments finish their view setup before the toolbar is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Notifications", restored.requireView().findViewById<Toolbar>(net.wellavik.planner.ui.R.id.toolbar).title)
    }

    @Test
    fun `deleting the account with a wrong password is refused and the account stays`() {
        var deleted = false
        // The callback sets deleted only if the dialog reports a deletion, and the test expects it
        // never to run.
        val dialog = UserSettingsDialog.newInstance("Account settings") { deleted = true }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, dialog).commitNow()
        val password = activity.findViewById<GPEditText>(R.id.secondInput)
        // Both fields are filled through GPEditText.text before the confirm tap; the password
        // differs from the one seeded in init.
        activity.findViewById<GPEditText>(R.id.firstInput).text = "We married"
        password.text = "Wrong123"
        // The tap goes to the button's first child, where GPButton takes its clicks.
        activity.findViewById<GPButton>(R.id.confirmButton).getChildAt(0).performClick()
        waitFor { activity.findViewById<View>(R.id.errorView).visibility == View.VISIBLE }
        // Refusal means that the account is still in the stub's map and that the dialog's callback
        // never ran.
        assertTrue("ana@mail.example" in users && !deleted)
    }

    @Test
    fun `a password changed is stored with the new session cookies, a short one is refused`() {
        // The view model is taken straight from Koin, with no screen around it.
        val viewModel = koin.get<UserSettingsViewModelImpl>()
        // Three characters are refused, and the refusal shows up as an Error state carrying
        // ChangePasswordError.
        viewModel.changePassword("abc")
        waitFor { (viewModel.getViewState().value as? ViewState.Error)?.error == EmailSettingsModels.ChangePasswordError }
        viewModel.changePassword("NewSecret1")
        // A valid password leads to a Content state holding PasswordChanged.
        waitFor { (viewModel.getViewState().value as? ViewState.Content)?.value == SettingsModels.PasswordChanged }
        assertEquals("NewSecret1", users["ana@mail.example"]!!["password"])
        // The cookie store of the platform CookieManager for the main site must now include
        // USER_ID=1, the id set in init.
        assertTrue(CookieManager.getInstance().getCookie("https://www.weddingsite.example").contains("USER_ID=1"))
    }
}
