/*
 * Declares the callbacks a BaseWebView makes to its listener during page loads.
 */
package net.wellavik.core.framework.webview

import android.graphics.Bitmap
import android.webkit.WebView

/** What a BaseWebView reports while loading pages. */
interface WebViewEventListener {
    fun shouldOverrideUrl(view: WebView?, url: String?): Boolean
    fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?)
    fun onPageFinished(view: WebView?, url: String?)
    /**
     * Errors come with the failing URL only, with no error code.
     */
    fun onPageError(view: WebView?, url: String?)
    fun onTitleReceived(view: WebView?, title: String?)
}
