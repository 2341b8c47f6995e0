/*
 * Lets the host of a ModalWebViewFragment take over the links its page follows before the dialog
 * loads them.
 */
package net.wellavik.planner.ui.fragments.modalwebview

import android.webkit.WebView

/** Decides the links a modal web view opens itself: true when the host handled [url]. */
interface ModalWebViewCallback {
    fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean
}
