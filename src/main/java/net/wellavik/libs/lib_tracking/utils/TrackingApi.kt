/*
 * Declares the tracking contract: sending events, reloading, loading a page into the tracking web
 * view and running scripts in it.
 */
package net.wellavik.libs.lib_tracking.utils

import java.io.Serializable

interface TrackingApi {
    fun track(event: String, secondaryParams: Map<String, Serializable>? = null)
    fun reload()
    fun loadTrackingWebView(
        url: String,
        headers: Map<String, String> = mapOf(),
        userAgent: String? = null,
        callback: (() -> Unit)? = null
    )

    fun trackInWebView(javascript: String, callback: ((String) -> Unit)? = null)
}
