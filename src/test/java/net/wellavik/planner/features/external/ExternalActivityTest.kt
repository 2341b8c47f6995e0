/*
 * Checks that ExternalActivity, started with a URL under the extra key "ExternalActivity$Url",
 * loads that URL into its WebView. Robolectric's shadow of the WebView records the last URL passed
 * to it, and the assertion reads that; a SigninTestApp is built for each test and stopped
 * afterwards.
 */
package net.wellavik.planner.features.external

import android.content.Intent
import android.webkit.WebView
import net.wellavik.planner.features.external.activities.ExternalActivity
import net.wellavik.planner.multi.onboarding.SigninTestApp
import net.wellavik.planner.ui.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExternalActivityTest {
    private val app = SigninTestApp()

    @After
    fun tearDown() = app.stop()

    @Test
    fun `the page of the URL it is given is loaded`() {
        val url = "https://www.weddingsite.example/legal.php"
        val intent = Intent(RuntimeEnvironment.getApplication(), ExternalActivity::class.java)
            .putExtra("ExternalActivity\$Url", url)
        val activity = Robolectric.buildActivity(ExternalActivity::class.java, intent).setup().get()
        assertEquals(url, shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
