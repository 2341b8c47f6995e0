/*
 * Covers the two tracking paths. In the first, events are fanned out to every TrackingLibrary
 * handed to the Koin module. In the second, a hidden TrackingWebView holds its page load and
 * scripts until a network is available. The web view test drives connectivity through
 * Robolectric's connectivity shadow: it idles the main looper, fires the registered network
 * callback, then idles again before reading what the shadow web view recorded.
 */
package net.wellavik.libs.lib_tracking

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import java.io.Serializable
import net.wellavik.libs.lib_tracking.di.trackingModule
import net.wellavik.libs.lib_tracking.model.TrackingLibrary
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.libs.lib_tracking.views.TrackingWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowConnectivityManager
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
class TrackingTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Records every call in arrival order, so the test can compare the whole sequence, including a
     * null data map.
     */
    class FakeLibrary : TrackingLibrary {
        val events = mutableListOf<Pair<String, Map<String, Serializable>?>>()
        override fun trackEvent(event: String, data: Map<String, Serializable>?) {
            events += event to data
        }
    }

    @Test
    fun `a tracked event reaches every tracking library`() {
        val libraries = List(2) { FakeLibrary() }
        val tracking = koinApplication { androidContext(context); modules(trackingModule(libraries, false)) }
            .koin.get<TrackingApi>()
        tracking.track("sign_up", mapOf("method" to "mail"))
        // With no data argument, the libraries receive null as the data.
        tracking.track("login")
        libraries.forEach {
            assertEquals(listOf("sign_up" to mapOf("method" to "mail"), "login" to null), it.events)
        }
    }

    @Test
    fun `the hidden web view loads once a network is up and then runs the queued scripts in order`() {
        val webView = TrackingWebView(context)
        // Makes the shadow run the page-load client callbacks when a page loads; those callbacks
        // are what call the finish callback counted below.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks()
        var finished = 0
        webView.loadPage("https://www.weddingsite.example/app-tracking.php", mapOf("x-app" to "1"), "agent") { finished++ }
        webView.enqueueScript("ga_trackEventAll('A');", null)
        webView.enqueueScript("ga_trackEventAll('B');", null)
        shadowOf(Looper.getMainLooper()).idle()
        // No network has been reported yet, so nothing has been loaded even after the looper is
        // idle.
        assertNull(shadowOf(webView).lastLoadedUrl)

        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        // single() also asserts that exactly one network callback was registered. A network with
        // an arbitrary ID is then reported as available to it.
        Shadow.extract<ShadowConnectivityManager>(connectivity).networkCallbacks.single().onAvailable(ShadowNetwork.newInstance(1))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://www.weddingsite.example/app-tracking.php", shadowOf(webView).lastLoadedUrl)
        assertEquals(mapOf("x-app" to "1"), shadowOf(webView).lastAdditionalHttpHeaders)
        assertEquals("agent", webView.settings.userAgentString)
        // The finish callback ran exactly once. B, queued second, is the last script evaluated
        // after the load.
        assertEquals(1, finished)
        assertEquals("ga_trackEventAll('B');", shadowOf(webView).lastEvaluatedJavascript)
    }
}
