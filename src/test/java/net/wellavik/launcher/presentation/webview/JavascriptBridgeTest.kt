/*
 * Tests the WebViewJavascriptInterface that a WebViewTestApp binds, got with tab index 2. What the
 * page calls on the bridge must reach the screen's callbacks, the chat manager and the event
 * tracker.
 */
package net.wellavik.launcher.presentation.webview

import net.wellavik.core.core_domain_chat.managers.ChatManager
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes.WebViewJavascriptInterface
import net.wellavik.libraries.lib_events.interfaces.EventTracker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JavascriptBridgeTest {
    private val app = WebViewTestApp()
    /**
     * The parameter 2 is the tab index, and the tag asserted below ends with it.
     */
    private val bridge = app.koin.get<WebViewJavascriptInterface> { parametersOf(2) }

    @After
    fun tearDown() = app.close()

    @Test
    fun `the page's login state reaches the screen's handler`() {
        val states = mutableListOf<String?>()
        // Each value the bridge passes to this callback is collected in order.
        bridge.pusherPayloadCallback = { states += it }
        bridge.isLogged("true")
        assertEquals(listOf("true"), states)
        assertEquals("JavascriptProxy-WebViewFragment-tab2", bridge.tag)
    }

    @Test
    fun `the page opens the chat and asks for a snackbar`() {
        bridge.appOpenPusher()
        assertEquals("open", app.koin.get<ChatManager>().status)
        bridge.showSnackBar("Saved", null)
        // The snackbar event is read only after the main looper's queued tasks have run.
        app.idle()
        val json = app.koin.get<EventTracker>().snackBarEvent.value?.peekContent()
        assertEquals("{\"title\":\"Saved\",\"style\":\"default\",\"origin\":\"\"}", json)
    }

    @Test
    fun `a call the screen has no handler for is dropped`() {
        // Called while no handler is set; the test only requires that this does not throw.
        bridge.googleLoginWithCallback("cb")
        var name: String? = null
        bridge.navigationCallback = { name = it }
        bridge.googleLogin()
        // Once a handler is set, the call gives it an empty name.
        assertEquals("", name)
    }
}
