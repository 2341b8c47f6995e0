/*
 * Builds a Koin module that exposes one TrackingManager as TrackingApi and one AnalyticsLoggerImpl
 * as AnalyticsLogger. The manager gets a TrackingWebView that carries the optional page callbacks
 * and the debug flag, and it resolves its logger from the same container.
 */
package net.wellavik.libs.lib_tracking.di

import android.webkit.WebView
import net.wellavik.libs.lib_tracking.log.AnalyticsLogger
import net.wellavik.libs.lib_tracking.log.AnalyticsLoggerImpl
import net.wellavik.libs.lib_tracking.model.TrackingLibrary
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.libs.lib_tracking.utils.TrackingManager
import net.wellavik.libs.lib_tracking.views.TrackingWebView
import org.koin.dsl.bind
import org.koin.dsl.module

fun trackingModule(
    trackingLibraryList: List<TrackingLibrary> = emptyList(),
    debugEventTrack: Boolean = false,
    onPageStarted: ((WebView) -> Unit)? = null,
    onPageFinished: ((WebView) -> Unit)? = null
) = module {

    single {
        TrackingWebView(get()).apply {
            // A null callback leaves the hook a no-op; otherwise the callback receives this
            // TrackingWebView.
            this.onPageStarted = { onPageStarted?.invoke(this) }
            this.onPageFinished = { onPageFinished?.invoke(this) }
            this.debugEventTrack = debugEventTrack
        }.run {
            // run hands the configured web view to the manager, and the first get() supplies the
            // Context.
            TrackingManager(get(), trackingLibraryList, this, debugEventTrack, analyticsLogger = get())
        }
    } bind TrackingApi::class

    single {
        AnalyticsLoggerImpl()
    } bind AnalyticsLogger::class
}
