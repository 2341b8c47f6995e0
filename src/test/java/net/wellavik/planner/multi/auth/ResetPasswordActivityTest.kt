/*
 * Drives ResetPasswordActivity against a SigninTestApp whose backend knows one user, entering an
 * email and tapping submit. With the backend online the activity must finish with RESULT_OK and
 * hand the email back in its result intent; offline it must show the generic auth error message in
 * a dialog.
 */
package net.wellavik.planner.multi.auth

import android.app.Activity
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText
import net.wellavik.planner.multi.auth.activities.resetpassword.ResetPasswordActivity
import net.wellavik.planner.multi.onboarding.SigninTestApp
import net.wellavik.planner.multi.onboarding.dialogMessage
import net.wellavik.planner.multi.onboarding.tap
import net.wellavik.planner.multi.onboarding.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ResetPasswordActivityTest {
    /**
     * Created in requestReset, because each test picks whether the backend is online; tearDown
     * stops whichever app that call made.
     */
    private var app: SigninTestApp? = null

    @After
    fun tearDown() = app!!.stop()

    private fun requestReset(online: Boolean, email: String): ResetPasswordActivity {
        // Ana has an account before she asks for the mail.
        app = SigninTestApp(online).also { it.backend.users["ana@mail.example"] = mutableMapOf() }
        val activity = Robolectric.buildActivity(ResetPasswordActivity::class.java).setup().get()
        activity.findViewById<GPEditText>(R.id.resetEmail).text = email
        activity.findViewById<android.view.View>(R.id.submit).tap()
        return activity
    }

    @Test
    fun `a known email gets its recovery mail and is handed back`() {
        val activity = requestReset(true, "ana@mail.example")
        waitUntil { shadowOf(activity).resultCode == Activity.RESULT_OK }
        assertEquals("ana@mail.example", shadowOf(activity).resultIntent.getStringExtra("email"))
    }

    @Test
    fun `a failed request shows the error dialog`() {
        val activity = requestReset(false, "ana@mail.example")
        // The test passes once waitUntil sees the dialog text equal the generic error string.
        waitUntil { dialogMessage() == activity.getString(R.string.auth_error_generic_message) }
    }
}
