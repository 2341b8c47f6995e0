/*
 * Lets a host prepare the modal dialog's WebView before anything loads in it.
 */
package net.wellavik.planner.ui.fragments.modalwebview

import android.webkit.WebView

/** Hears the modal's web view being made, before it loads its first page. */
interface ModalWebViewListener {
    fun onWebViewCreated(webView: WebView)
}
