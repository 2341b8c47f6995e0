/*
 * Opens a WebViewFragment on WebTabHostActivity and inspects its WebView through the Robolectric
 * shadow. It checks the URL and headers the tab loaded, and what a call on the
 * androidAppUsersProxy bridge does to the tab's toolbar.
 */
package net.wellavik.launcher.presentation.webview

import android.webkit.WebView
import net.wellavik.launcher.presentation.screens.webview.WebViewFragment
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes.WebViewJavascriptInterface
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewFragmentTest {
    private val app = WebViewTestApp()

    @After
    fun tearDown() = app.close()

    private fun openTab(url: String): Pair<WebViewFragment, WebView> {
        val host = Robolectric.buildActivity(WebTabHostActivity::class.java).setup().get()
        // webPage is set before the fragment is attached, so the host's view model already returns
        // this tab while the fragment starts.
        val fragment = WebViewFragment.newInstance(url, 0, 0, 0, 1f, 2)
        host.webPage = fragment
        host.supportFragmentManager.beginTransaction().add(WebTabHostActivity.CONTAINER, fragment).commitNow()
        // Runs what attaching queued on the main looper, so the first page load has happened
        // before the WebView is read.
        app.idle()
        return fragment to fragment.getWebView()!!
    }

    @Test
    fun `the web tab loads its site page with the app's headers, once without the chat`() {
        val (_, webView) = openTab("https://www.weddingsite.example/tools/Main")
        val shadow = shadowOf(webView)
        // forceNoChat=1 is appended with ? when the URL has no query.
        assertEquals("https://www.weddingsite.example/tools/Main?forceNoChat=1", shadow.lastLoadedUrl)
        val headers = shadow.lastAdditionalHttpHeaders
        assertNotNull(headers["x-app-users-android"])
        // The first load carries no referer header.
        assertEquals(null, headers["referer"])
    }

    @Test
    fun `the page's toolbar button request reaches the tab through androidAppUsersProxy`() {
        val (fragment, webView) = openTab("https://www.weddingsite.example/tools/Main?a=1")
        // When the URL already has a query, the parameter is appended with & instead.
        assertEquals("https://www.weddingsite.example/tools/Main?a=1&forceNoChat=1", shadowOf(webView).lastLoadedUrl)
        val bridge = shadowOf(webView).getJavascriptInterface("androidAppUsersProxy") as WebViewJavascriptInterface
        bridge.navBarActionItem("{\"buttonText\":\"Save\",\"actionType\":\"javascript\",\"action\":{\"jsAction\":\"save()\"}}")
        // The looper runs before the menu items are counted.
        app.idle()
        assertEquals(1, fragment.toolbar?.menu?.size())
    }
}
