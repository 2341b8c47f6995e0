/*
 * Drives the onboarding activity under Robolectric with the app's real Koin modules and a local
 * HTTP server. The tests cover sign-in, the two-step sign-up, skipping, and the social buttons.
 * Each test puts users into the server's user map, types into the screen's binding, taps with the
 * shared tap helper and polls with waitUntil. It then checks the activity started next, the
 * message of the latest dialog, or the stored token against the cookie the server recorded for
 * that user.
 */
package net.wellavik.planner.multi.onboarding

import android.view.View
import androidx.appcompat.app.AlertDialog
import java.util.Calendar
import net.wellavik.libraries.lib_design_system.views.gpcheckbox.GPCheckBox
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import net.wellavik.planner.features.city_search.CitySearchDialogFragment
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnBoardingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class OnBoardingActivityTest {
    /**
     * JUnit makes a new instance for every test, so each test gets its own server and Koin graph.
     * This line must stay above the activity's: Kotlin runs property initializers in order, so
     * Koin is already running when the activity is built.
     */
    private val app = SigninTestApp()
    private val activity = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
    private val screen = activity.viewBinding

    @After
    fun tearDown() = app.stop()

    private fun <T : View> find(id: Int): T = activity.findViewById(id)
    private fun field(parent: View, id: Int) = parent.findViewById<GPEditText>(id)
    /**
     * Gives the class name of the activity started last, or null when none was started. Peek
     * leaves the activity in the queue, so repeated polling keeps seeing the same one.
     */
    private fun opened() = shadowOf(activity).peekNextStartedActivity()?.component?.className
    /**
     * Reads the session token as the app's preferences hold it under Parameters.tokenKey. The
     * sign-in tests expect it to equal the cookie the server keeps for that user.
     */
    private fun session() = app.koin.get<PreferencesProvider>().getString(key = "Parameters.tokenKey")
    private fun user(email: String, password: String) {
        app.backend.users[email] = mutableMapOf("email" to email, "password" to password, "name" to "Ana")
    }

    private fun logIn(email: String, password: String) {
        // The condition holds at once, so this is one 100 ms idle of the main looper, letting work
        // the activity posted at start run before the first click.
        waitUntil { true }
        find<View>(R.id.homeLoginQuestion).performClick()
        screen.login.email = email
        screen.login.password = password
        find<View>(R.id.loginSubmit).tap()
    }

    @Test
    fun `a user signs in with email and password and reaches the planner`() {
        user("ana@mail.example", "Secret12")
        logIn("ana@mail.example", "Secret12")
        waitUntil { opened() == SigninTestApp.Destination::class.java.name }
        assertEquals(app.backend.users.getValue("ana@mail.example")["cookie"], session())
    }

    @Test
    fun `a wrong password shows the error`() {
        user("ana@mail.example", "Secret12")
        logIn("ana@mail.example", "Wrong123")
        waitUntil { dialogMessage() == activity.getString(R.string.onboarding_error_login) }
    }

    @Test
    fun `an empty field is caught by the form`() {
        // With an empty email, the test expects the form to flag the email field and the server's
        // request count to stay at zero, so the check happens before any call.
        logIn("", "Secret12")
        assertNotNull(screen.login.emailError)
        assertEquals(0, app.server.requestCount)
    }

    private fun signUpStep1(email: String) {
        waitUntil { true }
        find<View>(R.id.homeEmailSignin).tap()
        screen.registerStep1.name = "Bob"
        screen.registerStep1.email = email
        field(screen.registerStep1, R.id.password).text = "Secret12"
        find<View>(R.id.next).tap()
    }

    @Test
    fun `a new user signs up in two steps, with country and town, and reaches the planner signed in`() {
        signUpStep1("bob@mail.example")
        waitUntil { screen.registerStep2.visibility == View.VISIBLE }
        find<View>(R.id.country).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        assertEquals("1", screen.registerStep2.selectedCountryId)
        find<View>(R.id.town).performClick()
        waitUntil { activity.supportFragmentManager.findFragmentByTag("javaClass") != null }
        val search = activity.supportFragmentManager.findFragmentByTag("javaClass") as CitySearchDialogFragment
        search.requireView().findViewById<android.widget.EditText>(R.id.input).setText("Barc")
        waitUntil { search.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.list)?.childCount == 1 }
        search.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.list).getChildAt(0).performClick()
        assertEquals("Barcelona", screen.registerStep2.selectedCity?.desc)
        // The date is set straight on the step view to the current time, without going through any
        // picker.
        screen.registerStep2.dateSelected = Calendar.getInstance()
        screen.registerStep2.findViewById<GPCheckBox>(R.id.legal).checked = true
        find<View>(R.id.register).tap()
        waitUntil { opened() == SigninTestApp.Destination::class.java.name }
        val bob = app.backend.users.getValue("bob@mail.example")
        assertEquals("1", bob["country"])
        assertEquals(bob["cookie"], session())
    }

    @Test
    fun `a taken email is refused`() {
        user("ana@mail.example", "Secret12")
        signUpStep1("ana@mail.example")
        waitUntil { dialogMessage() == activity.getString(R.string.onboarding_error_email_exists) }
    }

    @Test
    fun `skipping onboarding opens the planner`() {
        waitUntil { true }
        find<View>(R.id.bottomSkip).performClick()
        assertEquals(SigninTestApp.Destination::class.java.name, opened())
    }

    @Test
    fun `the Google button opens Google's sign-in`() {
        waitUntil { true }
        find<View>(R.id.homeGoogleSignin).tap()
        assertEquals(1000, shadowOf(activity).nextStartedActivityForResult.requestCode)
    }

    @Test
    fun `the Facebook button opens Facebook's login`() {
        waitUntil { true }
        find<View>(R.id.homeFacebookSignin).tap()
        assertEquals("com.facebook.FacebookActivity", shadowOf(activity).nextStartedActivityForResult.intent.component?.className)
    }
}
