/*
 * Checks that LoginDialog reports a sign-in only once. The test is a KoinComponent, so the
 * dialog's dependencies come from the container that WebViewTestApp started. It hosts the dialog
 * on WebTabHostActivity, loads the login page, then calls the bridge the dialog registered on its
 * WebView, as the page would.
 */
package net.wellavik.launcher.presentation.webview

import android.webkit.WebView
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes.JsChatBridge
import net.wellavik.launcher.presentation.customviews.login.LoginDialog
import net.wellavik.launcher.utils.RootViewProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginDialogTest : KoinComponent {
    private val app = WebViewTestApp()

    @After
    fun tearDown() = app.close()

    @Test
    fun `the login page's session check signs the user in once`() {
        val activity = Robolectric.buildActivity(WebTabHostActivity::class.java).setup().get()
        // The main screen's root view, which the dialog keeps clear of the keyboard
        RootViewProvider.setRootView(activity.window.decorView)
        var signedIn = 0
        // Each get() resolves the type the constructor expects at that position; the lambda counts
        // sign-ins.
        val dialog = LoginDialog(activity, { signedIn++ }, null, true, get(), get(), get(), get(), get(), get(), get(), get(), get(), null, null)
        dialog.show()
        dialog.loadUrl("https://www.weddingsite.example/users-login.php")
        // The WebView is taken as the first child of the dialog's container.
        val webView = dialog.findViewById<android.view.ViewGroup>(net.mariages.launcher.R.id.container).getChildAt(0) as WebView
        assertEquals("https://www.weddingsite.example/users-login.php", shadowOf(webView).lastLoadedUrl)
        val bridge = shadowOf(webView).getJavascriptInterface("androidAppUsersProxy") as JsChatBridge
        // false, then true twice: the counter must end at 1. So false does not sign the user in,
        // and a repeated true is ignored.
        bridge.onVerificaComSessionResult("false")
        bridge.onVerificaComSessionResult("true")
        bridge.onVerificaComSessionResult("true")
        assertEquals(1, signedIn)
    }
}
