/*
 * Builds the login dialog's web view on top of the shared base web view, with every dialog
 * callback passed in as a constructor lambda. The base's user-agent callback turns a null agent
 * into an empty string before it reaches userAgentUpdater. onInitialize installs the JavaScript
 * bridge and a page-event listener. That listener reports each started page's URL and each
 * received title to the dialog's listeners, and forwards the page events to the supplied client
 * callbacks. The login URL comes from the environment, and the small wrappers at the end let the
 * dialog reload, pause and resume the page.
 */
package net.wellavik.launcher.presentation.customviews.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebView
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.core.framework.webview.BaseWebView
import net.wellavik.core.framework.webview.WebViewClientCallbacks
import net.wellavik.core.framework.webview.WebViewEventListener
import net.wellavik.core.framework.webview.WebViewSettings
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes.JsChatBridge
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import org.koin.core.component.get

/**
 * The login dialog's web view: the site's login pages, whose bridge (androidAppUsersProxy) asks
 * for the native sign-ins and tells when the user is signed in. Page events go to
 * [webViewClient]; the page's title and URL go to [onTitleChanged] and [onUrlChanged].
 */
@SuppressLint("ViewConstructor", "JavascriptInterface")
class LoginWebView(
    context: Context,
    activity: Activity,
    callbackLogin: (() -> Unit)?,
    private val webViewClient: WebViewClientCallbacks,
    backPressedListener: (() -> Unit)?,
    cancelListener: (() -> Unit)?,
    pageTitleListener: ((String) -> Unit)?,
    urlListener: ((String) -> Unit)?,
    appBarVisible: Boolean,
    private val endpointsConfig: EnvironmentProvider,
    networkManager: NetworkManager,
    flagSystemManager: FeatureFlags,
    commonWebUtils: WebViewSettings,
    preferencesProvider: PreferencesProvider,
    userAgentUpdater: (String) -> Unit,
    private val onTitleChanged: ((String) -> Unit)?,
    private val onUrlChanged: ((String) -> Unit)?,
) : BaseWebView(context, flagSystemManager, commonWebUtils, preferencesProvider, { userAgentUpdater(it.orEmpty()) }), LoginWebCallbacks {

    override val logTag = "LoginWebView"
    // Each LoginWebCallbacks member takes one of the constructor's nullable lambdas, exactly as
    // assigned in these lines. A null lambda leaves that action absent.
    override val onLoginSuccess = callbackLogin
    override val googleLoginAction = cancelListener
    override val googleLoginCallback = urlListener
    override val facebookLoginAction = backPressedListener
    override val facebookLoginCallback = pageTitleListener
    // No native tracking handler and no post-signup layer are supplied, so these members stay null
    // for this view.
    override val onTrackNative: ((String) -> Unit)? = null
    // Starts false for each new view and, unlike the other callback members, can be changed later.
    override var userHasLoggedInformed = false
    override val onShowPostSignupLayer: ((String) -> Unit)? = null

    init {
        // The dialog loads the page it wants; nothing is loaded here.
        initWebView(withUserAgent = false)
    }

    // Registers the bridge before routing page events, so that pages loaded later can already call
    // it.
    override fun onInitialize() {
        // The bridge is resolved from Koin through this component's get, and bindJsInterface runs
        // on it before it is exposed to pages.
        val bridge = get<JsChatBridge>()
        bridge.bindJsInterface()
        // Pages reach the bridge through this global name, so it must match the name the login
        // pages call.
        addJavascriptInterface(bridge, "androidAppUsersProxy")
        setOnWebViewEventListener(object : WebViewEventListener {
            // Whether a URL is handled natively is left entirely to the dialog's client callbacks.
            override fun shouldOverrideUrl(view: WebView?, url: String?) = webViewClient.shouldOverrideUrlLoading(view, url)

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // The URL listener hears of a page when it starts loading, before the client does.
                // Null URLs are skipped.
                url?.let { onUrlChanged?.invoke(it) }
                webViewClient.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // The immediate and the delayed finish callbacks are called one after the other.
                // Any waiting is up to the client.
                webViewClient.onPageFinished(view, url)
                webViewClient.onPageFinishedDelayed(view, url)
            }

            // Load errors are ignored, and the client is not told of them.
            override fun onPageError(view: WebView?, url: String?) {}

            override fun onTitleReceived(view: WebView?, title: String?) {
                // Null titles are dropped, so the title listener only gets real text.
                title?.let { onTitleChanged?.invoke(it) }
            }
        })
    }

    // The initial URL this view reports is the environment's login URL.
    override fun getInitialUrl(): String = endpointsConfig.getLoginUrl()

    // The wrappers let the dialog reload, pause and resume the page through WebView's reload,
    // onPause and onResume.
    fun reloadPage() = reload()

    fun pause() = onPause()

    fun resume() = onResume()
}
