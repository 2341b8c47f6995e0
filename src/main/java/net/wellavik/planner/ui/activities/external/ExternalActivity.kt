/*
 * Shows a web page passed in through the launching intent inside an in-app WebView, with a
 * toolbar, back, forward and refresh buttons and a progress bar. onCreate inflates the layout,
 * bindViews wires the toolbar and buttons, and setupWebView configures settings and clients before
 * handing the intent's URL to loadUrl from WebViewLoader. From then on the WebView callbacks drive
 * the UI: finished pages update the navigation buttons and may close the screen, progress events
 * show the bar and gate refresh, and received titles rename the toolbar. Links that are not
 * network URLs, or that point to one listed host, are handed to openUrl instead of loading in
 * place.
 */
package net.wellavik.planner.ui.activities.external

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.webkit.GeolocationPermissions
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.appbar.MaterialToolbar

import net.wellavik.framework.network.WebViewLoader
import net.wellavik.launcher.commons.data.utils.PreferenceUtils
import net.wellavik.launcher.commons.legacycode.data.utils.UserProvider
import net.wellavik.launcher.commons.utils.CommonWebUtils
import net.wellavik.launcher.commons.utils.FlagSystemManager
import net.wellavik.libraries.android.extensions.onClick
import net.wellavik.libraries.android.extensions.openUrl
import net.wellavik.libraries.android.extensions.setLocale
import net.wellavik.libraries.android.extensions.setVisible
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.planner.ui.R
import net.wellavik.planner.ui.databinding.ActivityExternalBinding

import org.koin.android.ext.android.inject

class ExternalActivity : AppCompatActivity(), WebViewLoader {

    private lateinit var viewBinding: ActivityExternalBinding

    private val userProvider by inject<UserProvider>()

    private val flagSystemManager by inject<FlagSystemManager>()

    private val commonWebUtils by inject<CommonWebUtils>()

    private val preferenceUtils by inject<PreferenceUtils>()

    // Network manager
    private val networkManager by inject<NetworkManager>()

    /**
     * The language and country come from string resources and go to setLocale before
     * super.attachBaseContext, so the context is adjusted before the activity is attached to it.
     */
    override fun attachBaseContext(base: Context) {
        val language = base.getString(R.string.locale_language)
        val country = base.getString(R.string.locale_country)
        base.setLocale(language, country)
        super.attachBaseContext(base)
    }

    /**
     * Runs before viewBinding is assigned in onCreate, so nothing here may read viewBinding
     * directly; only the listeners and WebView callbacks installed here read it, when they fire
     * later.
     */
    private fun bindViews(binding: ActivityExternalBinding) {
        // Configure toolbar
        setupToolbar(binding.toolbar)
        // Loading WebView
        setupWebView(binding.webView)
        // Back
        binding.back.onClick { binding.webView.goBack() }
        // Forward
        binding.forward.onClick { binding.webView.goForward() }
        // Refresh
        binding.refresh.onClick { binding.webView.reload() }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(webView: WebView) {
        val webSettings = webView.settings
        webSettings.setGeolocationEnabled(true)
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        commonWebUtils.configureWebView(webView, networkManager.isConnected())
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Buttons state
                viewBinding.back.isEnabled = webView.canGoBack()
                viewBinding.forward.isEnabled = webView.canGoForward()

                // Check if the loaded page matches the desired closing pattern
                val closePattern = getString(R.string.pattern_external_close)
                if (url.contains(closePattern)) {
                    finish() // Close the activity
                }
            }

            // Returning true stops the WebView from loading the URL itself. For example, "tel:123"
            // is not a network URL, so it goes to openUrl and true is returned, while an ordinary
            // https link on another host falls through to the default handling and loads in the
            // WebView.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                // configureWebView is called again on every navigation with the current
                // connectivity, not only once at setup.
                commonWebUtils.configureWebView(view, networkManager.isConnected())
                var handled = false
                val uri = Uri.parse(url)
                if (!URLUtil.isNetworkUrl(url) || uri?.host == "my.matterport.com") {
                    url?.let {
                        this@ExternalActivity.openUrl(it)
                        handled = true
                    } ?: run {
                        handled = super.shouldOverrideUrlLoading(view, url)
                    }
                } else {
                    handled = super.shouldOverrideUrlLoading(view, url)
                }
                return handled
            }
        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun onGeolocationPermissionsShowPrompt(
                origin: String,
                callback: GeolocationPermissions.Callback,
            ) {
                super.onGeolocationPermissionsShowPrompt(origin, callback)
                // Ask the user before giving the permission to access location
                AlertDialog.Builder(this@ExternalActivity)
                    .setMessage("$origin wants to use your location")
                    .setPositiveButton(android.R.string.ok) { _, _ -> callback.invoke(origin, true, false) }
                    .setNegativeButton(android.R.string.cancel) { _, _ -> callback.invoke(origin, false, false) }
                    .setOnCancelListener { callback.invoke(origin, false, false) }
                    .show()
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Any value from 0 to 99 counts as loading. At 45 the bar is shown and refresh is
                // disabled; at 100 the bar is hidden and refresh becomes enabled again.
                val loading = newProgress in 0..99

                viewBinding.apply {
                    // Update progress bar
                    progress.progress = newProgress
                    progress.setVisible(loading)
                    // Enable the refresh button once loading has finished
                    refresh.isEnabled = !loading
                }
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                // Update the title only when the web page defines one
                if (!title.contains("#TITLE#") && !title.contains("about:blank")) {
                    viewBinding.toolbar.title = title
                }
            }
        }

        // Load the URL inside the WebView
        val url = intent?.extras?.getString("ExternalActivity\$Url")
        loadUrl(webView, url, networkManager, userProvider, flagSystemManager, commonWebUtils, preferenceUtils)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters: the content view is set, then views are bound, and viewBinding is
        // assigned last.
        ActivityExternalBinding.inflate(layoutInflater)
            .also { setContentView(it.root) }
            .also { bindViews(it) }
            .also { viewBinding = it }
    }

    private fun setupToolbar(toolbar: MaterialToolbar) {
        // Add the nav icon
        toolbar.setNavigationIcon(R.drawable.ic_close)
        // Set the listener to the nav icon
        toolbar.setNavigationOnClickListener { finish() }

        // Tapping the toolbar drops the back stack and reloads the page that is currently shown;
        // the back and forward buttons are updated again on the next onPageFinished.
        toolbar.setOnClickListener {
            // Clear history after tap on toolbar
            viewBinding.webView.clearHistory()
            // Reload the current url after tap on toolbar
            loadUrl(
                viewBinding.webView,
                viewBinding.webView.url,
                networkManager,
                userProvider,
                flagSystemManager,
                commonWebUtils,
                preferenceUtils
            )
        }
    }

    companion object
}
