/*
 * Declares the hooks a screen implements to follow its web view's page loads.
 */
package net.wellavik.core.framework.webview

import android.graphics.Bitmap
import android.webkit.WebView

/** What a screen does while its web view loads pages. */
interface WebViewClientCallbacks {
    /**
     * Every parameter is nullable, so implementations must handle a null view, URL or bitmap.
     */
    fun onPageStarted(webView: WebView?, url: String?, bitmap: Bitmap?)
    fun onPageFinished(webView: WebView?, url: String?)

    /** Once the finished page had time to run its scripts. */
    fun onPageFinishedDelayed(webView: WebView?, url: String?)

    /** False lets the web view load [url] itself. */
    fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean

    /** The web view should show [url] again (it was not followed, e.g. while offline). */
    fun onUrlUpdated(webView: WebView?, url: String?)
}
