/*
 * A full-screen dialog hosting one WebView over the main activity. Its client keeps the site's own
 * URLs inside the dialog; for any other URL it calls onOpenUrl and closes the dialog. Only
 * main-frame load errors reach onHttpError, so failing images or scripts are ignored. show(url)
 * must be used rather than the plain show(), because it sets the cookies and the user agent before
 * loading. Closing the dialog hides the keyboard through plannerUtils.
 */
package net.wellavik.launcher.views.dialogs

import android.app.Dialog
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.core.framework.webview.WebViewSettings
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewModel
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import net.wellavik.planner.android.utils.PlannerUtils

/**
 * A dialog over the main screen showing one page of the site with the app's headers and cookies.
 * Links to pages of the site load in the dialog; any other link goes to [onOpenUrl], and a page
 * that fails to load to [onHttpError].
 */
class WebDialog(
    private val activity: AppCompatActivity,
    private val environmentProvider: EnvironmentProvider,
    private val userProvider: UserProvider,
    private val featureFlags: FeatureFlags,
    private val webNavigator: MainViewModel.WebNavigator,
    private val session: UserEntity,
    private val webViewSettings: WebViewSettings,
    private val preferencesProvider: PreferencesProvider,
    private val plannerUtils: PlannerUtils,
    private val onOpenUrl: (String) -> Unit,
    private val onHttpError: (String) -> Unit
) : Dialog(activity, android.R.style.Theme_Material_Light_NoActionBar) {

    /**
     * Built with the activity as its context when the dialog object is created.
     */
    private val webView = WebView(activity).apply {
        @Suppress("SetJavaScriptEnabled")
        settings.javaScriptEnabled = true
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                // Returning false lets the WebView load the site's page itself.
                if (environmentProvider.isOwnDomainUrl(url)) return false
                onOpenUrl(url)
                dismiss()
                // Returning true stops the WebView from loading the foreign URL.
                return true
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Errors of sub-resources such as images or scripts pass silently.
                if (request.isForMainFrame) onHttpError(request.url.toString())
            }
        }
    }

    init {
        // The web view fills the whole dialog.
        setContentView(webView)
        setOnDismissListener { plannerUtils.hideKeyboard(activity) }
    }

    /** Shows the dialog on [url], sent with the app's cookies; the session keeps the dialog's user agent. */
    fun show(url: String) {
        // The cookies are set before loadUrl, so the first request carries them.
        webViewSettings.setCookies(webView)
        session.userAgent = webView.settings.userAgentString
        webView.loadUrl(url)
        show()
    }

    /** Loads the page again; [hard] skips the cache. */
    fun reload(hard: Boolean) {
        // clearCache(true) also deletes the disk files, and the WebView cache is shared by all of
        // the app's web views.
        if (hard) webView.clearCache(true)
        webView.reload()
    }
}
