/*
 * Lets the main screen reach a page screen's web view, which may be null, and scroll the page or
 * reset its navigation bar.
 */
package net.wellavik.launcher.presentation.core

import android.webkit.WebView

/** A screen that shows a web page: the main screen reads its web view and scrolls or resets it. */
interface WebViewHost {
    fun getWebView(): WebView?
    fun scrollToTop()
    fun resetNavBar()
}
