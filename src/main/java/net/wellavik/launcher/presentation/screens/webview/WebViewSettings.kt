/*
 * Exposes a web view's scroll state, text and page zoom, minimum zoom and URL filtering.
 */
package net.wellavik.launcher.presentation.screens.webview

interface WebViewSettings {

    var scrollState: Int
    fun getTextZoom(): Float
    fun setTextZoom(textZoom: Float)
    var pageZoom: Float
    fun setMinZoom(minZoom: Float)
    fun isUrlAllowed(url: String): Boolean
}
