/*
 * Robolectric tests of sign-up, login and the signed-in session, each run from the app's start.
 * `tutorial()` opens the onboarding screen that a new user is routed to. `logIn` fills its login
 * form, and the tests check server-side effects through the stub backend's `users` map, keyed by
 * email. On the main screen, `cards` collects every text of the home cards and `all` walks nested
 * fragment managers. With these, `tapInMyAccount` and `openMyAccount` reach My Account through the
 * avatar and open one of its rows. Each wait is a `waitUntil` on a condition that is checked again
 * and again, so each step starts only after the previous one has settled.
 */
package net.wellavik.launcher.start

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.time.Duration
import java.util.Calendar
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.main.userstate.UserStateManager
import net.wellavik.launcher.presentation.screens.webview.WebViewFragment
import net.wellavik.libraries.lib_design_system.views.gpbutton.GPButton
import net.wellavik.libraries.lib_design_system.views.gpcheckbox.GPCheckBox
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText
import net.wellavik.planner.feature.user_settings.presentation.dialogs.usersettings.UserSettingsDialog
import net.wellavik.planner.features.city_search.CitySearchDialogFragment
import net.wellavik.planner.features.external.activities.ExternalActivity
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.EditDialog
import net.wellavik.planner.multi.home.presentation.dialogs.myaccount.MyAccountDialog
import net.wellavik.planner.multi.onboarding.R
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnBoardingActivity
import net.wellavik.planner.multi.onboarding.dialogMessage
import net.wellavik.planner.multi.onboarding.tap
import net.wellavik.planner.multi.onboarding.waitUntil
import net.wellavik.stubs.StubBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import net.wellavik.planner.multi.home.R as HomeR
import net.wellavik.planner.feature.user_settings.R as SettingsR

/**
 * Sign-up, sign-in and the session from the program's start: the tutorial, its sign-up and login, the signed-in home,
 * My Account's settings and deleting the account.
 */
@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MainApplication::class, instrumentedPackages = ["net.wellavik.launcher.start.sandbox"])
class SessionStartTest : AppStartBase() {
    /**
     * Read on each use from the server's dispatcher, which must be a `StubBackend`.
     */
    private val backend get() = server.dispatcher as StubBackend

    private fun tutorial(): OnBoardingActivity {
        route()
        // The cast fails if the route opened any screen other than the tutorial.
        return (opened as OnBoardingActivity).also { waitUntil { true } }
    }

    private fun OnBoardingActivity.logIn(email: String, password: String) {
        // Switches the tutorial to its login form before the fields are filled.
        findViewById<View>(R.id.homeLoginQuestion).performClick()
        viewBinding.login.email = email
        viewBinding.login.password = password
        findViewById<View>(R.id.loginSubmit).tap()
    }

    /**
     * Collects texts depth-first in child order. An `EditText` or a button is a `TextView` and
     * gives its own text, and views that are neither give nothing. A row holding a title and a
     * button gives both texts, title first.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** The texts of the cards that the home tab of [main] shows. */
    private fun cards(main: MainActivity): List<String> =
        main.findViewById<RecyclerView>(HomeR.id.rvCards)?.rows().orEmpty().flatMap { it.texts() }

    /** The stand-in's cards of a signed-in user: the checklist, the vendors and the website. */
    private val userCards = listOf("Checklist", "Your favourite vendors", "Your wedding website")

    /**
     * Lists each fragment before its children, through every level of child managers, so a dialog
     * opened inside a fragment is found too.
     */
    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    /** Opens My Account from the home's toolbar and taps its row [row]. */
    private fun tapInMyAccount(main: MainActivity, row: String) {
        // The home loads the profile (the avatar), then the menu that My Account lists, then the cards.
        waitUntil { cards(main).containsAll(userCards) }
        // Advances the main looper's clock by two seconds and runs the tasks posted for up to
        // then, before the avatar is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        main.findViewById<View>(HomeR.id.avatarView).performClick()
        // My Account must exist and have a view before its rows are read.
        waitUntil { main.supportFragmentManager.all().any { it is MyAccountDialog && it.view != null } }
        val account = main.supportFragmentManager.all().first { it is MyAccountDialog }
        // Taps the first row whose texts include `row`. It fails if no row has it.
        account.requireView().findViewById<RecyclerView>(HomeR.id.list).rows().first { row in it.texts() }.performClick()
    }

    /** Taps My Account's [row]; returns the screen of [type] that it opens. */
    private fun <T : Fragment> openMyAccount(main: MainActivity, row: String, type: Class<T>): T {
        tapInMyAccount(main, row)
        waitUntil { main.supportFragmentManager.all().any { type.isInstance(it) && it.view != null } }
        // Returns the first fragment of `type` in the flattened tree, the one just waited for.
        return type.cast(main.supportFragmentManager.all().first { type.isInstance(it) })!!
    }

    private fun openAccountSettings(main: MainActivity) = openMyAccount(main, "Account settings", UserSettingsDialog::class.java)

    private fun UserSettingsDialog.deleteAccount(reason: String, password: String) {
        // The first input takes the reason and the second takes the password.
        requireView().findViewById<GPEditText>(SettingsR.id.firstInput).text = reason
        requireView().findViewById<GPEditText>(SettingsR.id.secondInput).text = password
        requireView().findViewById<GPButton>(SettingsR.id.confirmButton).tap()
    }

    @Test
    fun `a new user sees the tutorial, and its screenshot is saved`() {
        // Removes any earlier screenshot, so the size check below proves that this run wrote one.
        // A missing file counts as zero length.
        File("target/screenshots/OnBoardingActivity.png").delete()
        assertTrue(tutorial().viewBinding.root.isShown)
        assertTrue(File("target/screenshots/OnBoardingActivity.png").length() > 0)
    }

    @Test
    fun `a new user signs up from the tutorial, and its legal link opens the legal page`() {
        val screen = tutorial()
        screen.findViewById<View>(R.id.homeEmailSignin).tap()
        screen.viewBinding.registerStep1.name = "Bob"
        screen.viewBinding.registerStep1.email = "bob@mail.example"
        // The password is set through its field's view, not through the step's binding.
        screen.viewBinding.registerStep1.findViewById<GPEditText>(R.id.password).text = "Secret12"
        screen.findViewById<View>(R.id.next).tap()
        // Step two shows only after step one is accepted.
        waitUntil { screen.viewBinding.registerStep2.visibility == View.VISIBLE }
        screen.findViewById<View>(R.id.legalTerms).tap()
        // Tapping the legal terms starts the external screen with the legal page's URL.
        val legal = shadowOf(screen).nextStartedActivity
        assertEquals(ExternalActivity::class.java.name, legal.component?.className)
        assertEquals("https://www.weddingsite.example/legal-notice", legal.getStringExtra("ExternalActivity\$Url"))
        screen.findViewById<View>(R.id.country).performClick()
        waitUntil { ShadowDialog.getShownDialogs().any { it is AlertDialog && it.isShowing } }
        // Picks the first country in the list the country field opened.
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last().listView.performItemClick(null, 0, 0)
        screen.findViewById<View>(R.id.town).performClick()
        // The city search is added under the literal tag "javaClass".
        waitUntil { screen.supportFragmentManager.findFragmentByTag("javaClass") != null }
        val search = screen.supportFragmentManager.findFragmentByTag("javaClass") as CitySearchDialogFragment
        search.requireView().findViewById<EditText>(R.id.input).setText("Barc")
        // Typing "Barc" must narrow the cities to one row, which is then tapped.
        waitUntil { search.view?.findViewById<RecyclerView>(R.id.list)?.childCount == 1 }
        search.requireView().findViewById<RecyclerView>(R.id.list).getChildAt(0).performClick()
        // Today's date is enough to fill the date field.
        screen.viewBinding.registerStep2.dateSelected = Calendar.getInstance()
        screen.viewBinding.registerStep2.findViewById<GPCheckBox>(R.id.legal).checked = true
        // Registration needs the legal box checked.
        screen.findViewById<View>(R.id.register).tap()
        // `peek` leaves the started main screen queued, since it is only checked here.
        waitUntil { shadowOf(screen).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        // The backend stored the sign-up under its email, with the name given.
        assertEquals("Bob", backend.users["bob@mail.example"]?.get("name"))
    }

    @Test
    fun `an email with no account gets the login error`() {
        val screen = tutorial()
        screen.logIn("nobody@mail.example", "Secret12")
        // The dialog's message must be the app's login error text.
        waitUntil { dialogMessage() == screen.getString(R.string.onboarding_error_login) }
    }

    @Test
    fun `a signed-in user's home shows the user's cards`() {
        signIn()
        val main = mainScreen()
        waitUntil { cards(main).containsAll(userCards) }
    }

    @Test
    fun `a user signs out, signs in again from the guest home, and sees their cards again`() {
        signIn()
        val main = mainScreen()
        // Signing out is tested only after the user's cards have loaded.
        waitUntil { cards(main).containsAll(userCards) }
        // The main screen's sign-out, as for a session the site ended
        main.navigateTo(main.getMainViewModel().selectedTab, forceLogout = true)
        // The guest home shows a login button once the session has ended.
        waitUntil { main.findViewById<View>(HomeR.id.loginButton)?.isShown == true }
        main.findViewById<View>(HomeR.id.loginButton).tap()
        // The login button starts the onboarding screen for a result.
        val toLogin = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(OnBoardingActivity::class.java.name, toLogin.component?.className)
        // The login screen is built from that intent, as the system would start it.
        val login = Robolectric.buildActivity(OnBoardingActivity::class.java, toLogin).setup().get()
        waitUntil { true }
        login.logIn("ana@mail.example", "Secret12")
        waitUntil { shadowOf(login).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        // `nextStartedActivity` takes the main screen the login started, so the user's cards can
        // be checked on a fresh instance.
        val again = Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        waitUntil { cards(again).containsAll(userCards) }
        assertTrue(again.findViewById<View>(HomeR.id.avatarView).isShown)
    }

    @Test
    fun `a user who leaves the main screen and opens the app again is still signed in, with their profile`() {
        signIn()
        // The main screen is left, and a second `mainScreen()` opens the app again in the same
        // process.
        leave(mainScreen())
        val main = mainScreen()
        waitUntil { cards(main).containsAll(userCards) && main.findViewById<View>(HomeR.id.avatarView)?.isShown == true }
        val editor = openMyAccount(main, "Edit profile", EditDialog::class.java)
        // The editor is filled from the kept profile, with the name "Ana".
        waitUntil { editor.view?.findViewById<EditText>(HomeR.id.nameInput)?.text?.toString() == "Ana" }
    }

    @Test
    fun `a session the site ended while the app was in the background is picked up when the app comes back`() {
        signIn()
        val main = mainScreen()
        // Cast so the test can send the process's start and stop events itself.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        try {
            // Stopping the process lifecycle stands for the app going to the background.
            process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            // The site ends the session while the app is in the background.
            main.get<UserStateManager>().setUserStatus("false", revokated = true)
            // Starting it again stands for the app coming back, which should pick up the ended
            // session.
            process.handleLifecycleEvent(Lifecycle.Event.ON_START)
            assertEquals(false, main.getSharedViewModel().loginChanged.value)
        } finally {
            // The registry is shared by the whole process, so it is stopped again even when the
            // assertion fails.
            process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        }
    }

    @Test
    fun `account settings open from My Account`() {
        signIn()
        val settings = openAccountSettings(mainScreen())
        // The form is ready once its confirm button shows.
        assertTrue(settings.requireView().findViewById<View>(SettingsR.id.confirmButton).isShown)
    }

    @Test
    fun `My Account's Log out opens the site's logout page`() {
        signIn()
        val main = mainScreen()
        tapInMyAccount(main, "Log out")
        val logout = "https://www.weddingsite.example/users-logout.php"
        // The page loaded first must be the site's logout page. Its query may vary, so only the
        // prefix is checked.
        waitUntil { (main.shown() as? WebViewFragment)?.getWebView()?.let { shadowOf(it).lastLoadedUrl }.orEmpty().startsWith(logout) }
    }

    @Test
    fun `a wrong password shows the error, and Try again brings the form back`() {
        signIn()
        val settings = openAccountSettings(mainScreen())
        settings.deleteAccount("We married", "Wrong123")
        val errorView = settings.requireView().findViewById<View>(SettingsR.id.errorView)
        // The wrong password shows the error view instead of deleting the account.
        waitUntil { errorView.visibility == View.VISIBLE }
        errorView.findViewById<View>(net.wellavik.planner.ui.R.id.btnConnectionErrorRetry).performClick()
        // Try again shows the form again, ready for another attempt.
        assertTrue(settings.requireView().findViewById<View>(SettingsR.id.confirmButton).isShown)
    }

    @Test
    fun `a profile saved from My Account shows the saved message`() {
        signIn()
        val main = mainScreen()
        val editor = openMyAccount(main, "Edit profile", EditDialog::class.java)
        // The name is changed only after the editor has loaded the current one.
        waitUntil { editor.view?.findViewById<EditText>(HomeR.id.nameInput)?.text?.toString() == "Ana" }
        editor.requireView().findViewById<EditText>(HomeR.id.nameInput).setText("Ana Ruiz")
        editor.requireView().findViewById<View>(HomeR.id.saveButton).performClick()
        // Saving shows the app's generic feedback message.
        waitUntil { main.shows(main.getString(HomeR.string.feedback_message_generic)) }
    }

    @Test
    fun `deleting the account signs the user out and closes My Account, with no message`() {
        signIn()
        val main = mainScreen()
        openAccountSettings(main).deleteAccount("We married", "Secret12")
        // The backend no longer has the user, and the app no longer counts them as logged in.
        waitUntil { "ana@mail.example" !in backend.users && !main.get<UserProvider>().getUser().isLogged() }
        // The home drops the signed-in user's cards.
        waitUntil { cards(main).none { it in userCards } }
        assertTrue(main.supportFragmentManager.all().none { it is MyAccountDialog })
        assertFalse(main.shows(main.getString(HomeR.string.feedback_message_generic)))
        // After deleting, neither the generic message nor the error message with the support
        // contact shows.
        assertFalse(main.shows(main.getString(HomeR.string.feedback_message_error, main.getString(HomeR.string.support_contact))))
    }
}
