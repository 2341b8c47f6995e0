/*
 * Sets up a WebView that subclasses complete by supplying a start URL and a setup hook.
 * initWebView must run first. It enables JavaScript, storage and geolocation, stamps the app user
 * agent, calls onInitialize, and installs clients. Those clients forward page lifecycle events and
 * main-frame errors to the single registered WebViewEventListener. It then loads the initial URL
 * through injectUserAgent. The listener can be set or cleared at any time, and events that arrive
 * with no listener are dropped. Geolocation is granted only to the initial URL's origin, and font
 * asset requests are answered locally.
 */
package net.wellavik.core.framework.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import net.wellavik.core.framework.extensions.loadUrl
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.libraries.android.extensions.buildFontResponse
import net.wellavik.libraries.android.extensions.isDebuggable
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@SuppressLint("SetJavaScriptEnabled")
abstract class BaseWebView(
    context: Context,
    private val flagSystemManager: FeatureFlags,
    private val commonWebUtils: WebViewSettings,
    private val preferencesProvider: PreferencesProvider,
    private val onUpdateUserAgent: (String?) -> Unit
) : WebView(context), KoinComponent {

    /**
     * Resolved through Koin on first access rather than at construction.
     */
    private val networkManager: NetworkManager by inject()

    private var eventListener: WebViewEventListener? = null
    private var pageLoaded = false

    /**
     * setWebContentsDebuggingEnabled is static, so once a debuggable build calls this, it applies
     * to every WebView in the process.
     */
    fun enableDebugging() {
        if (context.isDebuggable) {
            setWebContentsDebuggingEnabled(true)
        }
    }

    abstract fun onInitialize()

    abstract fun getInitialUrl(): String

    /**
     * Passing false skips loading the initial URL, leaving the caller to call injectUserAgent
     * later.
     */
    fun initWebView(withUserAgent: Boolean = true) {
        enableDebugging()

        settings.apply {
            setGeolocationEnabled(true)
            javaScriptEnabled = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            domStorageEnabled = true
            databaseEnabled = true
        }

        // Runs before onInitialize, so anything the subclass does there already sees the app user
        // agent.
        commonWebUtils.updateUserAgent(this, networkManager.getConnectionType())
        onInitialize()

        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?
            ): Boolean {
                // Refreshes the user agent on every navigation so the connection type it carries
                // matches the current network. Returning false lets the WebView load the URL
                // itself.
                view?.let { commonWebUtils.updateUserAgent(it, networkManager.getConnectionType()) }
                return eventListener?.shouldOverrideUrl(view, url) ?: false
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // Failures of subresources such as images are ignored. Only the main document is
                // reported, and with the view's current URL rather than the failing request's URL.
                if (request?.isForMainFrame == true) {
                    eventListener?.onPageError(view, view?.url)
                }
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // The default implementation cancels the request, so any SSL error ends the load.
                // It is reported whatever the frame.
                super.onReceivedSslError(view, handler, error)
                eventListener?.onPageError(view, view?.url)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                if (request?.isForMainFrame == true) {
                    eventListener?.onPageError(view, view?.url)
                }
            }

            override fun onPageStarted(
                view: WebView?,
                url: String?,
                favicon: Bitmap?
            ) {
                super.onPageStarted(view, url, favicon)
                eventListener?.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                pageLoaded = true
                eventListener?.onPageFinished(view, url)
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                // Any URL whose text contains /assets/fonts/ is served from buildFontResponse
                // instead of the network. Everything else falls through to the default, which lets
                // the WebView fetch it.
                return if (request != null && request.url.toString().contains("/assets/fonts/")) {
                    request.url.buildFontResponse(context)
                } else {
                    super.shouldInterceptRequest(view, request)
                }
            }
        }

        webChromeClient = createChromeClient()

        if (withUserAgent) {
            injectUserAgent()
        }
    }

    fun setOnWebViewEventListener(listener: WebViewEventListener?) {
        eventListener = listener
    }

    fun injectUserAgent() {
        // loadUrl decides when to call the callback. When it does, the callback passes the view's
        // user agent string at that moment to the constructor's onUpdateUserAgent.
        this.loadUrl(
            url = getInitialUrl(),
            networkManager = networkManager,
            flagSystemManager = flagSystemManager,
            commonWebUtils = commonWebUtils,
            preferencesProvider = preferencesProvider,
            onUpdateUserAgent = { onUpdateUserAgent(settings?.userAgentString) }
        )
    }

    fun evaluateJs(javascript: String) {
        // The result callback is null, so the value the script returns is discarded.
        evaluateJavascript(javascript, null)
    }

    private fun createChromeClient(): WebChromeClient =
        object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)

                eventListener?.onTitleReceived(view, title)
            }

            override fun onGeolocationPermissionsShowPrompt(
                origin: String,
                callback: GeolocationPermissions.Callback
            ) {
                val requested = Uri.parse(origin)
                val initial = Uri.parse(getInitialUrl())
                val allowed = requested.scheme == initial.scheme &&
                    requested.host == initial.host &&
                    requested.port == initial.port
                // Passing false for retain means the decision is not remembered, so the next
                // request asks again.
                callback.invoke(origin, allowed, false)
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }
        }
}
