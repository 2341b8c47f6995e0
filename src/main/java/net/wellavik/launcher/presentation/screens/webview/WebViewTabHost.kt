/*
 * Lets a web tab read and move the main screen's bars as the page scrolls. The host keeps the
 * bars' offset and the last scroll position between calls, and it gets the first chance to handle
 * a URL.
 */
package net.wellavik.launcher.presentation.screens.webview

/**
 * The main screen as a web tab sees it: which tab is shown, how far the bars are slid away with
 * the page's scroll, and the URLs it opens natively.
 */
interface WebViewTabHost {
    fun getCurrentTab(): Int

    /** The bars' slide, in pixels (0 = fully shown). */
    fun getBarsOffset(): Float
    fun setBarsOffset(offset: Float)

    /** Slides the bars by [offset] pixels. */
    fun translateBars(offset: Float)

    /** The page's scroll when the bars were last slid. */
    fun getLastScrollY(): Float
    fun setLastScrollY(scrollY: Float)

    /** True when the main screen opens [url] itself. */
    fun handleUrl(url: String): Boolean
}
