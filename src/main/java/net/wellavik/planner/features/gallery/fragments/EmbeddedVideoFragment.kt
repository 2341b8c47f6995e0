/*
 * Shows an embedded video page in a WebView inside a fragment. The page comes from a bundled HTML
 * asset, with a placeholder replaced by iframe markup passed in the fragment arguments, and it is
 * loaded as base64 data. Every navigation the page attempts is intercepted: http and https
 * addresses go to an injected external-activity intent with the URL as an extra, and anything else
 * goes to openUrl. The binding lives from onCreateView to onDestroyView, and the WebView is paused
 * and resumed with the fragment lifecycle and with the older user-visible hint.
 */
package net.wellavik.planner.features.gallery.fragments

import android.annotation.TargetApi
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import net.wellavik.core.framework.webview.WebViewSettings
import net.wellavik.libraries.android.extensions.openUrl
import net.wellavik.libraries.android.extensions.readAssetText
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.planner.features.gallery.databinding.EmbeddedVideoBinding
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

class EmbeddedVideoFragment : Fragment() {

    /**
     * Read from the arguments on every access. It is null when newInstance got null, and then the
     * asset is loaded unchanged.
     */
    private val iframeHtml: String? get() = arguments?.getString("iframeHtml")
    private var binding: EmbeddedVideoBinding? = null

    private val webViewManager: WebViewSettings by inject()
    private val networkManager: NetworkManager by inject()

    private val externalIntent: Intent by inject(named("externalActivityIntent"))
    private val externalIntentUrlKey: String by inject(named("externalActivityIntentExtraUrl"))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        EmbeddedVideoBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root

    override fun onDestroyView() {
        super.onDestroyView()

        // Cleared so the WebView is not held after the view is gone. Later pause, resume and hint
        // callbacks then find null and do nothing.
        binding = null
    }

    override fun onPause() {
        super.onPause()

        binding?.webView?.onPause()
    }

    override fun onResume() {
        super.onResume()

        binding?.webView?.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.also { bindWebView(it) }
    }

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Acts only while the fragment is visible. A hint of false pauses the WebView and true
        // resumes it.
        binding?.webView?.takeIf { isVisible }?.also { webView ->
            if (isVisibleToUser) {
                webView.onResume()
            } else {
                webView.onPause()
            }
        }
    }

    private fun bindWebView(binding: EmbeddedVideoBinding) = with(binding) {
        setupWebView(webView)
    }

    @Suppress("SetJavaScriptEnabled")
    private fun setupWebView(webView: WebView) = with(webView) {
        settings.apply {
            setGeolocationEnabled(true)
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
        }
        webViewClient = object : WebViewClient() {
            // This is the string overload. It refreshes the user agent for the current connection
            // type before deciding where the link goes.
            override fun shouldOverrideUrlLoading(web: WebView, url: String): Boolean {
                webViewManager.updateUserAgent(web, networkManager.getConnectionType())

                // handleUrl always returns true, so the super call is never reached and the
                // WebView does not follow the link itself.
                return handleUrl(url) || super.shouldOverrideUrlLoading(web, url)
            }

            // This is the request-based overload, available from API 24. It behaves like the
            // string version, using the request's URL.
            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(web: WebView, request: WebResourceRequest): Boolean {
                webViewManager.updateUserAgent(web, networkManager.getConnectionType())

                val url = request.url.toString()

                return handleUrl(url) || super.shouldOverrideUrlLoading(web, request)
            }
        }
        webChromeClient = EmbeddedVideoWebChromeClient()

        // With no context attached, nothing is loaded.
        context?.readAssetText("raw/html/embedded_video.html")?.also { rawCode ->
            val htmlCode = if (iframeHtml != null) {
                // Replaces each occurrence of the literal placeholder, whose dollar sign is
                // escaped, with the caller's markup.
                rawCode.replace("EmbeddedVideo${'$'}Iframe", iframeHtml!!)
            } else {
                rawCode
            }

            // Sent as base64, so the % and # of an embed address reach the page as they are.
            loadData(Base64.encodeToString(htmlCode.toByteArray(), Base64.NO_PADDING), "text/html", "base64")
        }
    }

    /**
     * A tel: or mailto: address goes to openUrl, and http or https goes to the external activity.
     * The result is true in both cases, which tells the WebView the link is handled.
     */
    private fun handleUrl(url: String): Boolean {
        if (!URLUtil.isNetworkUrl(url)) {
            context?.openUrl(url)
        } else {
            openInExternalActivity(url)
        }

        return true
    }

    private fun openInExternalActivity(url: String) {
        // putExtra replaces any earlier value under the same key before the intent is started.
        // Nothing happens if no context is attached.
        context?.also { it.startActivity(externalIntent.apply { putExtra(externalIntentUrlKey, url) }) }
    }

    companion object EmbeddedVideoFragmentFactory {
        /**
         * Pass null to show the asset page without substitution.
         */
        fun newInstance(iframeHtml: String?) = EmbeddedVideoFragment().apply {
            arguments = bundleOf("iframeHtml" to iframeHtml)
        }
    }
}
