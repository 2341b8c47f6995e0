/*
 * Wraps a WebView so that a page is loaded only once a network is reported available, and so that
 * JavaScript snippets are queued until the page has finished loading. loadPage installs a
 * WebViewClient that moves the load state through LOADING and LOADED, and registers a network
 * callback that starts the real load on the main thread. enqueueScript adds snippets to a FIFO
 * queue. drainPendingScripts evaluates that queue while the page is LOADED and the network is up,
 * and it runs on page finish, on network return and after each enqueue. The public loadUrl
 * overloads throw, so pages are loaded only through loadPage.
 */
package net.wellavik.libs.lib_tracking.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.ValueCallback
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import net.wellavik.libs.lib_tracking.log.AnalyticsLogger
import net.wellavik.libs.lib_tracking.log.TrackingEvent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.LinkedList
import java.util.Queue

@SuppressLint("SetJavaScriptEnabled")
class TrackingWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    WebView(context, attrs, defStyleAttr), KoinComponent {

    /**
     * Network callbacks arrive off the UI thread, and WebView calls must run on the main looper,
     * so work from onAvailable is posted here.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * this would help to check if we have network
     */
    private val connectivityManager by lazy { context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }

    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * Keeps trace of the network connection status
     * */
    private var networkAvailable = false

    var debugEventTrack = false

    enum class LoadState {
        IDLE, LOADING, LOADED
    }

    data class ScriptEvent(val javascript: String, val callback: ((String) -> Unit)?) {
        override fun toString(): String = "Event(javascript=$javascript, callback=$callback)"
    }

    /**
     * Scripts are kept in arrival order and stay here until the page is LOADED and the network is
     * available.
     */
    private val pendingScripts: Queue<ScriptEvent> = LinkedList()
    private var state: LoadState = LoadState.IDLE

    /**
     * Called after the page was loaded.
     * If the page is already loaded when a new value is set, that value is invoked right away.
     * */
    var onPageFinished: (() -> Unit)? = null
        set(value) {
            // A listener set after the page has loaded fires at once, before it is stored. A null
            // value triggers nothing.
            val trigger = if (state == LoadState.LOADED) value else null
            trigger?.invoke()
            field = value
        }

    var onPageStarted: (() -> Unit)? = null

    private val analyticsLogger: AnalyticsLogger by inject()

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        WebView.setWebContentsDebuggingEnabled(false)
    }

    /**
     * Triggers the pending events.
     * They are only triggered while the state is [LoadState.LOADED] and [networkAvailable] is true.
     * */
    fun drainPendingScripts() {
        // flush into engine
        while (pendingScripts.isNotEmpty() && state == LoadState.LOADED && networkAvailable) {
            // poll removes the head before evaluation, so each queued script is evaluated at most
            // once. A result callback is wrapped into a ValueCallback only when one was given.
            pendingScripts.poll()?.let { event ->
                evaluateJavascript(event.javascript, event.callback?.let {
                    ValueCallback { s ->
                        it.invoke(s)
                    }
                })
                if (debugEventTrack) {
                    analyticsLogger.log(TrackingEvent.NamedEvent(event.javascript))
                    Toast.makeText(
                        context, "Tracking to webview: ${event.javascript}", Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    fun createNetworkCallback(url: String, headers: Map<String, String>): ConnectivityManager.NetworkCallback =
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                networkAvailable = true
                mainHandler.post {
                    // The page loads only when no load is running and the current URL differs. For
                    // example, a network returning after page A has loaded with the same URL skips
                    // reloading and just flushes the queue.
                    if (state != LoadState.LOADING && url != this@TrackingWebView.url)
                        // Calling the superclass directly bypasses the loadUrl overrides below,
                        // which throw.
                        super@TrackingWebView.loadUrl(url, headers)
                    else drainPendingScripts()
                }
            }

            override fun onLost(network: Network) {
                networkAvailable = false
            }
        }

    fun loadPage(
        url: String,
        headers: Map<String, String>,
        userAgent: String?,
        callback: (() -> Unit)?
    ) {
        userAgent?.let { settings.userAgentString = userAgent }
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The state must be LOADED before draining, because drainPendingScripts stops on
                // any other state.
                state = LoadState.LOADED
                drainPendingScripts()
                callback?.invoke()
                this@TrackingWebView.onPageFinished?.invoke()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                this@TrackingWebView.onPageStarted?.invoke()
                state = LoadState.LOADING
            }
        }

        // Only one network callback stays registered per view. Resetting LOADING to IDLE lets the
        // new callback's onAvailable start the new load instead of only draining.
        networkCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
        if (state == LoadState.LOADING) state = LoadState.IDLE
        val callbackNet = createNetworkCallback(url, headers)
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder().build(), callbackNet
        )
        networkCallback = callbackNet
    }

    fun enqueueScript(javascript: String, callback: ((String) -> Unit)?) {
        // Drains right away, so a script added while loaded and online runs immediately.
        pendingScripts += ScriptEvent(javascript, callback)
        drainPendingScripts()
    }

    /**
     * Both overloads throw, so callers must go through loadPage.
     */
    override fun loadUrl(url: String) {
        throw RuntimeException("Stub!")
    }

    override fun loadUrl(url: String, additionalHttpHeaders: MutableMap<String, String>) {
        throw RuntimeException("Stub!")
    }
}
