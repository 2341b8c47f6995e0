/*
 * Drives the Google sign-in provider from an isolated Koin container against a Robolectric
 * activity. It checks both the outgoing sign-in request and how a returned result is delivered.
 * The provider is resolved with the activity as a parameter, and its sign-in stream is subscribed
 * with test(). The activity start it causes is read back from the activity's shadow. A result is
 * fed in through the CallbackManager from the same Koin, keyed by the request code the provider
 * used, so both must come from one container.
 */
package net.wellavik.libs.lib_oauth

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libs.lib_oauth.di.oauthModule
import net.wellavik.libs.lib_oauth.managers.callback.CallbackManager
import net.wellavik.libs.lib_oauth.managers.google.GoogleErrorResponse.SignInErrors
import net.wellavik.libs.lib_oauth.managers.google.SignInProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.koin.dsl.koinApplication
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GoogleSignInProviderTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * koinApplication builds a container that is not registered globally, so nothing has to be
     * stopped after each test. The module's argument is the client ID that the first test expects
     * to find in the request.
     */
    private val koin = koinApplication { modules(oauthModule("server-client-id")) }.koin

    @Test
    fun `the sign-in intent asks Google for an ID token of the server client and the email`() {
        koin.get<SignInProvider> { parametersOf(activity) }.signInWithGoogle().test()

        val started = shadowOf(activity).nextStartedActivityForResult
        // The configuration travels as a parcelable inside a bundle extra, and the options
        // compared below are taken from it.
        val options = started.intent.getBundleExtra("config")!!
            .getParcelable<SignInConfiguration>("config")!!.zba()
        assertEquals(1000, started.requestCode)
        assertEquals("server-client-id", options.serverClientId)
        assertTrue(options.isIdTokenRequested)
        assertTrue(Scope("email") in options.scopes)
    }

    @Test
    fun `a cancelled sign-in is emitted as Cancelled and its handler is gone`() {
        val result = koin.get<SignInProvider> { parametersOf(activity) }.signInWithGoogle().test()
        val callbacks = koin.get<CallbackManager>()
        val data = Intent().putExtra("googleSignInStatus", Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED))

        callbacks.onActivityResult(1000, Activity.RESULT_CANCELED, data)
        // Idling the main looper runs any work posted there before the stream's value is checked.
        shadowOf(Looper.getMainLooper()).idle()

        result.assertValue(Failure(SignInErrors.Cancelled))
        // A second delivery of the same result returns false, which shows the handler was removed
        // after the first one.
        assertFalse(callbacks.onActivityResult(1000, Activity.RESULT_CANCELED, data))
    }
}
