/*
 * Extension on WebViewSettings, applied before a load: it sets the cookies on the given web view
 * and picks the cache mode from connectivity.
 */
package net.wellavik.launcher.utils

import android.webkit.WebSettings
import android.webkit.WebView
import net.wellavik.core.framework.webview.WebViewSettings

/** Lets the web view send the app's cookies, and load from its cache when there is no network. */
fun WebViewSettings.configureWebView(webView: WebView, isOnline: Boolean) {
    setCookies(webView)
    // When offline, LOAD_CACHE_ELSE_NETWORK uses cached pages even when they have expired.
    webView.settings.cacheMode = if (isOnline) WebSettings.LOAD_DEFAULT else WebSettings.LOAD_CACHE_ELSE_NETWORK
}
