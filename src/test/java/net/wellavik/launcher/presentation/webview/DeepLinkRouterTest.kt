/*
 * Checks the NavigationHandler that a signed-in WebViewTestApp binds. findTabIndex must map site
 * URLs to the index of a tab from GetMainTabs. handleNavigation must decline URLs on other hosts,
 * and paths that no tab owns, so the web view loads them itself.
 */
package net.wellavik.launcher.presentation.webview

import java.net.URL
import net.wellavik.launcher.domain.usecases.GetMainTabs
import net.wellavik.launcher.presentation.core.navigation.DeepLinkRouter
import net.wellavik.launcher.presentation.core.navigation.NavigationHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeepLinkRouterTest {
    private val app = WebViewTestApp(initiallySignedIn = true)
    private val router = app.koin.get<NavigationHandler>()
    private val tabs = app.koin.get<GetMainTabs>().getMainTabs()

    @After
    fun tearDown() = app.close()

    @Test
    fun `a site URL opens the tab that owns its path`() {
        // The bound handler must be DeepLinkRouter for these results to be the router's own.
        assertTrue(router is DeepLinkRouter)
        assertEquals(1, router.findTabIndex("https://www.weddingsite.example/vendors/photographers", tabs))
        // The query string does not change the tab that the path picks.
        assertEquals(3, router.findTabIndex("https://www.weddingsite.example/ideas/dresses?p=2", tabs))
        // A URL on the other subdomain maps to a tab as well.
        assertEquals(4, router.findTabIndex("https://m.weddingsite.example/community", tabs))
        // A path no tab owns falls back to the first tab
        assertEquals(0, router.findTabIndex("https://www.weddingsite.example/about-us", tabs))
    }

    @Test
    fun `links to other sites and pages the router doesn't know are left to the web view`() {
        val host = Robolectric.buildActivity(WebTabHostActivity::class.java).setup().get()
        // A false result means the router did not take the link.
        val handled = { url: String -> router.handleNavigation(host, 0, host, null, URL(url), "weddingsite.example", true, tabs) }
        assertFalse(handled("https://elsewhere.example/vendors/"))
        assertFalse(handled("https://www.weddingsite.example/about-us"))
    }
}
