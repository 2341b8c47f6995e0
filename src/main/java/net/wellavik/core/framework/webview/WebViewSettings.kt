/*
 * Declares user-agent handling for the app's web views, plus an inherited cookie setup.
 */
package net.wellavik.core.framework.webview

import android.content.Context
import android.webkit.CookieManager
import android.webkit.WebView

/** The app's web view settings: its user agent, and the app's cookies sent with each load. */
interface WebViewSettings {
    fun buildUserAgent(context: Context, prefix: String, connectionType: String): String
    fun updateUserAgent(webView: WebView, connectionType: String)
    fun applyUserAgent(webView: WebView, connectionType: String)

    /** The web view shares the app's cookie store; this lets it send those cookies, third-party ones too. */
    fun setCookies(webView: WebView) {
        CookieManager.getInstance().apply {
            // Applies to the whole process, since CookieManager.getInstance is shared by every web
            // view.
            setAcceptCookie(true)
            // Third-party acceptance is set per view, so each web view needs this call.
            setAcceptThirdPartyCookies(webView, true)
        }
    }
}
