/*
 * Implements TrackingApi by sending each event to every configured tracking library and by passing
 * page loads, reloads and scripts to one shared TrackingWebView. Script calls are moved onto the
 * main thread before they reach the web view. With the debug flag set, each tracked event is also
 * logged and shown as a toast.
 */
package net.wellavik.libs.lib_tracking.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.Serializable
import net.wellavik.libs.lib_tracking.extensions.trackToNative
import net.wellavik.libs.lib_tracking.log.AnalyticsLogger
import net.wellavik.libs.lib_tracking.log.TrackingEvent
import net.wellavik.libs.lib_tracking.model.TrackingLibrary
import net.wellavik.libs.lib_tracking.views.TrackingWebView

class TrackingManager(
    private val context: Context,
    private val trackingLibraryList: List<TrackingLibrary>,
    private val trackingWebView: TrackingWebView,
    private val debugEnabled: Boolean,
    private val analyticsLogger: AnalyticsLogger
) : TrackingApi {

    /**
     * Created on the first script call, it posts work to the main looper, because WebView methods
     * must run on the UI thread.
     */
    private val mainHandlerLazy: Handler by lazy { Handler(Looper.getMainLooper()) }

    override fun track(event: String, secondaryParams: Map<String, Serializable>?) {
        trackingLibraryList.forEach {
            it.trackEvent(event, secondaryParams)
        }
        // Toast needs a looper thread, so with debug on, track must be called from the main thread
        // or another looper thread.
        if (debugEnabled) {
            analyticsLogger.log(TrackingEvent.ValueEvent(event))
            context.trackToNative(event)
        }
    }

    override fun reload() {
        trackingWebView.reload()
    }

    override fun trackInWebView(javascript: String, callback: ((String) -> Unit)?) {
        // The script is queued asynchronously, so trackInWebView returns before the web view
        // receives it.
        mainHandlerLazy.post {
            trackingWebView.enqueueScript(javascript, callback)
        }
    }

    override fun loadTrackingWebView(
        url: String,
        headers: Map<String, String>,
        userAgent: String?,
        callback: (() -> Unit)?
    ) {
        trackingWebView.loadPage(url, headers, userAgent, callback)
    }
}
