/*
 * Contract for screens that expose the web view they show, so callers can reach it.
 */
package net.wellavik.planner.ui.fragments.web

import net.wellavik.planner.ui.views.webview.NestedScrollWebView

/** A screen that shows a site page in its web view (null while it has no view). */
interface WebFragment {
    fun getWebView(): NestedScrollWebView?
}
