/*
 * Walks the sign-up steps bottom sheet in its GETTING_MARRIED mode, page by page, on top of the
 * onboarding activity, then checks what the server stored for the new user. child finds a page
 * among a fragment's child fragments once that page has a view, and page gives that page's root
 * view. This way each step waits for its page before typing or tapping. SigninTestApp again comes
 * first, so Koin runs before the activity and sheet are made.
 */
package net.wellavik.planner.multi.onboarding

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.lib_design_system.views.gpcheckbox.GPCheckBox
import net.wellavik.libraries.lib_design_system.views.gpdropdown.GPDropDown
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText
import net.wellavik.planner.features.city_search.CitySearchDialogFragment
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnBoardingActivity
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.SignupStepsBottomSheet
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.pages.DetailsPage
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.pages.RolePage
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.pages.SignupStepFragment
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.pages.WeddingDatePage
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.adapter.pages.YouAndPartnerPage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignupStepsBottomSheetTest {
    private val app = SigninTestApp()
    private val activity = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
    private val sheet = SignupStepsBottomSheet.newInstance(SignupStepsBottomSheet.Mode.GETTING_MARRIED, null, null)

    @After
    fun tearDown() = app.stop()

    private inline fun <reified T : Fragment> Fragment.child(): Fragment {
        // Polls until a fragment of type T has a view. The city search is reached by calling this
        // twice, since it is a child of the details page rather than of the sheet.
        waitUntil { childFragmentManager.fragments.any { it is T && it.view != null } }
        return childFragmentManager.fragments.first { it is T }
    }

    private inline fun <reified T : Fragment> page(): View = sheet.child<T>().requireView()

    @Test
    fun `a couple signs up through the steps, the date left out, and reaches the planner`() {
        sheet.show(activity.supportFragmentManager, "steps")
        (page<RolePage>().findViewById<ViewGroup>(R.id.roles).getChildAt(1)).tap()
        page<YouAndPartnerPage>().run {
            findViewById<GPEditText>(R.id.name).text = "Bob"
            findViewById<View>(R.id.next).tap()
        }
        // Tapping next without picking a date leaves the wedding date out.
        page<WeddingDatePage>().findViewById<View>(R.id.next).tap()
        val details = page<DetailsPage>()
        // The test never picks a country. It waits for the dropdown to show one the page filled in
        // itself, and that is where the stored country value comes from.
        waitUntil { details.findViewById<GPDropDown>(R.id.country).text.isNotEmpty() }
        details.findViewById<View>(R.id.city).performClick()
        val search = sheet.child<DetailsPage>().child<CitySearchDialogFragment>().requireView()
        search.findViewById<EditText>(R.id.input).setText("Bost")
        waitUntil { search.findViewById<RecyclerView>(R.id.list).childCount == 1 }
        search.findViewById<RecyclerView>(R.id.list).getChildAt(0).performClick()
        details.findViewById<View>(R.id.confirm).tap()

        val credentials = page<SignupStepFragment>()
        credentials.findViewById<GPEditText>(R.id.emailField).text = "bob@mail.example"
        credentials.findViewById<GPEditText>(R.id.passwordField).text = "secret"
        credentials.findViewById<GPCheckBox>(R.id.legalConditions).checked = true
        credentials.findViewById<View>(R.id.actionButton).tap()
        // Worked case: the password secret is refused with a field error, and only Secret12 goes
        // on to the server.
        assertNotNull(credentials.findViewById<GPEditText>(R.id.passwordField).error)
        credentials.findViewById<GPEditText>(R.id.passwordField).text = "Secret12"
        credentials.findViewById<View>(R.id.actionButton).tap()

        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val bob = app.backend.users.getValue("bob@mail.example")
        // The name comes from the form, and cityId from the single search row picked for Bost.
        assertEquals(listOf("Bob", "4", "401", "2"), listOf(bob["name"], bob["country"], bob["cityId"], bob["roleId"]))
    }
}
