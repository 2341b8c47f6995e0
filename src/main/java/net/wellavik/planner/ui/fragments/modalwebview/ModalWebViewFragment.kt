/*
 * Shows one web page in a dialog with no title and lets its host steer it. newInstance puts the
 * url in the arguments and keeps the callback and listener in fields. onCreateView then builds the
 * WebView, routes each link through the callback, lets the listener adjust the view, and only
 * after that loads the url.
 */
package net.wellavik.planner.ui.fragments.modalwebview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment

/**
 * A full-screen dialog showing one page in a web view. Links go to [ModalWebViewCallback] first;
 * those it does not handle load in the dialog.
 */
class ModalWebViewFragment : DialogFragment() {

    private var callback: ModalWebViewCallback? = null
    private var listener: ModalWebViewListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme has no action bar and STYLE_NO_TITLE drops the dialog title, so the page fills
        // the dialog.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply {
            @Suppress("SetJavaScriptEnabled")
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                // Returning false lets the WebView load the link itself, so with no callback set
                // every link stays in the dialog.
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                    callback?.shouldOverrideUrlLoading(view, request.url.toString()) ?: false
            }
            // This is called before loadUrl, so any settings or clients the listener puts on the
            // view also apply to the first page.
            listener?.onWebViewCreated(this)
            // With no arguments or no url, nothing is loaded and the dialog stays blank.
            arguments?.getString(ARG_URL)?.let(::loadUrl)
        }

    companion object {
        private const val ARG_URL = "ModalWebViewFragment.url"

        /**
         * The page shows full screen, so [title] is not drawn. The callbacks live in fields: a
         * dialog the system recreates shows the page alone.
         */
        fun newInstance(
            url: String?,
            title: String?,
            callback: ModalWebViewCallback?,
            listener: ModalWebViewListener?
        ) = ModalWebViewFragment().apply {
            // Only the url goes into the arguments, which the system restores along with the
            // fragment.
            arguments = Bundle().apply { putString(ARG_URL, url) }
            this.callback = callback
            this.listener = listener
        }
    }
}
