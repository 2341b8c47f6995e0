/*
 * Shows a web page passed in through the launching intent inside an in-app browser, with back,
 * forward and refresh buttons, a progress bar and a toolbar that takes its title from the page.
 * The activity builds its view binding in onCreate, wires the buttons, configures the WebView and
 * then loads the page with the injected network, flag, settings and preferences objects. The user
 * agent reported by each load is stored on the current user. Links that are not plain web links,
 * or that point to one listed host, are handed to other apps. A page whose URL matches a
 * configured pattern closes the activity.
 */
package net.wellavik.planner.features.external.activities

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
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.core.framework.extensions.loadUrl
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.core.framework.webview.WebViewSettings
import net.wellavik.libraries.android.extensions.openUrl
import net.wellavik.libraries.android.extensions.setAppLocale
import net.wellavik.libraries.android.extensions.setClickAction
import net.wellavik.libraries.android.extensions.setVisibleOrInvisible
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import net.wellavik.planner.ui.R
import net.wellavik.planner.ui.databinding.ActivityExternalBinding
import org.koin.android.ext.android.inject

class ExternalActivity : AppCompatActivity() {

    /**
     * Button listeners and web callbacks read this field, so it must be set before any of them
     * fire. It is assigned after setupViews returns.
     */
    lateinit var viewBinding: ActivityExternalBinding

    /**
     * The locale comes from string resources and is applied before super.attachBaseContext, so the
     * activity's resources and layouts use that language and country.
     */
    override fun attachBaseContext(base: Context) {
        val languageCode = base.getString(R.string.locale_language)
        val countryCode = base.getString(R.string.locale_country)
        base.setAppLocale(languageCode, countryCode)
        super.attachBaseContext(base)
    }

    private val userProvider by inject<UserProvider>()

    private val flags by inject<FeatureFlags>()

    private val webView by inject<WebViewSettings>()

    private val preferences by inject<PreferencesProvider>()

    private val network by inject<NetworkManager>()

    companion object {

        // Key of the intent extra holding the page address. If the extra is missing, a null URL is
        // passed to loadUrl.
        private const val EXTERNAL_URL = "ExternalActivity\$Url"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityExternalBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews(binding)
        this.viewBinding = binding
    }

    private fun setupViews(binding: ActivityExternalBinding) {
        prepareUI(binding.toolbar)
        configureWebView(binding.webView)
        binding.back.setClickAction {
            binding.webView.goBack()
        }
        binding.forward.setClickAction {
            binding.webView.goForward()
        }
        binding.refresh.setClickAction {
            binding.webView.reload()
        }
    }

    private fun prepareUI(toolbar: MaterialToolbar) {
        with(toolbar) {
            setNavigationIcon(R.drawable.ic_close)

            // The navigation icon closes the whole browser rather than stepping back in page
            // history.
            setNavigationOnClickListener {
                finish()
            }

            // Tapping the toolbar clears the back stack and loads the WebView's current url again.
            // Afterwards the back button has nothing to return to.
            setOnClickListener {
                viewBinding.webView.apply {
                    clearHistory()
                    loadUrl(url, network, flags, webView, preferences) { userAgent ->
                        userProvider.getUser().userAgent = userAgent
                    }
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView(targetWebView: WebView) {
        with(targetWebView) {
            settings.apply {
                @Suppress("DEPRECATION")
                setGeolocationEnabled(true)

                // JavaScript, DOM storage and database storage are turned on so that pages relying
                // on web storage work.
                javaScriptEnabled = true
                domStorageEnabled = true
                databaseEnabled = true

                // The user agent is set here and again before every navigation, because the
                // connection type can change while the page is open.
                webView.applyUserAgent(
                    this@with,
                    network.getConnectionType()
                )
            }

            webViewClient = object : WebViewClient() {
                // Returning super's result lets the WebView load the link itself, while returning
                // true means the link has been handled elsewhere. For example, "tel:123" is not a
                // network URL, so openUrl gets it and the WebView stays on its page. A null URL
                // falls back to super.
                override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                    webView.applyUserAgent(
                        view,
                        network.getConnectionType()
                    )

                    val parsedUrl = Uri.parse(url)

                    // Non-web links and Matterport tours are handed to other apps
                    return if (URLUtil.isNetworkUrl(url) && parsedUrl?.host != "my.matterport.com") {
                        super.shouldOverrideUrlLoading(view, url)
                    } else {
                        url?.let {
                            openUrl(it)
                            true
                        } ?: run {
                            super.shouldOverrideUrlLoading(view, url)
                        }
                    }
                }

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)

                    // History is only final once a page has finished, so the arrow buttons are
                    // refreshed here.
                    viewBinding.back.isEnabled = targetWebView.canGoBack()
                    viewBinding.forward.isEnabled = targetWebView.canGoForward()

                    // Any loaded URL that contains the configured close pattern ends the activity.
                    if (url.contains(getString(R.string.pattern_external_close))) {
                        finish()
                    }
                }
            }

            webChromeClient = object : WebChromeClient() {
                override fun onGeolocationPermissionsShowPrompt(
                    origin: String,
                    callback: GeolocationPermissions.Callback
                ) {
                    super.onGeolocationPermissionsShowPrompt(origin, callback)
                    AlertDialog.Builder(this@ExternalActivity)
                        .setMessage("$origin wants to use your location.")
                        .setPositiveButton(android.R.string.ok) { _, _ -> callback.invoke(origin, true, false) }
                        .setNegativeButton(android.R.string.cancel) { _, _ -> callback.invoke(origin, false, false) }
                        .setOnCancelListener { callback.invoke(origin, false, false) }
                        .show()
                }

                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)

                    // Progress is shown below 100. For example, 45 shows the bar and disables
                    // refresh, while 100 hides the bar without collapsing its space and re-enables
                    // refresh.
                    val needShowProgress = newProgress in 0..99
                    viewBinding.progress.progress = newProgress
                    viewBinding.progress.setVisibleOrInvisible(needShowProgress)
                    viewBinding.refresh.isEnabled = !needShowProgress
                }

                override fun onReceivedTitle(view: WebView, title: String) {
                    super.onReceivedTitle(view, title)

                    // Skip placeholder and blank page titles
                    if (!title.contains("#TITLE#") && !title.contains("about:blank")) {
                        viewBinding.toolbar.title = title
                    }
                }
            }

            // The first load runs once, right after the clients are installed, so it already uses
            // the URL rules and progress handling above.
            val url = intent?.extras?.getString(EXTERNAL_URL)
            loadUrl(url, network, flags, webView, preferences) { userAgent ->
                userProvider.getUser().userAgent = userAgent
            }
        }
    }
}
