package net.wellavik.launcher.tracking

import android.content.Context
import android.os.Looper
import android.util.Log
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.analytics.FirebaseAnalytics
import net.wellavik.launcher.tracking.libraries.AppsFlyerTracker
import net.wellavik.launcher.tracking.libraries.FacebookTracker
import net.wellavik.launcher.tracking.libraries.FirebaseTracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * Each tracker hands an event to its SDK. Firebase Analytics drops events without the app's Firebase
 * project (google_app_id), so only its consent switch is checked; Comscore's SDK is native code.
 */
@RunWith(RobolectricTestRunner::class)
class TrackersTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun eventually(check: () -> Boolean): Boolean {
        repeat(100) { if (check()) return true; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        return false
    }

    private fun logged(tag: String, text: String) = ShadowLog.getLogsForTag(tag).any { text in it.msg }

    @Test
    fun `AppsFlyer logs the event`() {
        AppsFlyerTracker(context, "test-dev-key", "u1", true).trackEvent("sign up", hashMapOf("method" to "mail"))
        val data = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE)
        assertTrue(eventually { data.getString("prev_event_name", null) == "sign up" })
    }

    @Test
    fun `Facebook logs the event with its parameters`() {
        FacebookSdk.setApplicationId("1234")
        FacebookSdk.setClientToken("token")
        @Suppress("DEPRECATION") FacebookSdk.sdkInitialize(context)
        FacebookSdk.setIsDebugEnabled(true)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        FacebookTracker(context, true).trackEvent("sign_up", hashMapOf("method" to "mail"))
        assertTrue(logged("FacebookSDK.AppEvents", "\"_eventName\":\"sign_up\""))
        assertTrue(logged("FacebookSDK.AppEvents", "\"method\":\"mail\""))
    }

    @Test
    fun `Firebase follows the consent in analytics and Crashlytics`() {
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context, OPTIONS)
        ShadowLog.setLoggable("FA", Log.VERBOSE)
        val tracker = FirebaseTracker(false, lazy { FirebaseAnalytics.getInstance(context) })
        val crashlytics = context.getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE)
        assertTrue(eventually { logged("FA", "Setting app measurement enabled (FE): false") })
        assertEquals(false, crashlytics.all["firebase_crashlytics_collection_enabled"])
        tracker.setCollectionEnabled(true)
        assertTrue(eventually { logged("FA", "Setting app measurement enabled (FE): true") })
        assertEquals(true, crashlytics.all["firebase_crashlytics_collection_enabled"])
    }

    companion object {
        val OPTIONS: FirebaseOptions = FirebaseOptions.Builder().setApplicationId("1:1234567890:android:0123456789abcdef")
            .setApiKey("AIzaSyA00000000000000000000000000000000").setProjectId("wedding-test").build()
    }
}
