/*
 * Runs the login WebView dialog: it reacts to page loads and link clicks, shows or hides the app
 * bar and navigation icon, and starts Facebook or Google native sign-in. Each sign-in lambda
 * either passes the token to page script through socialLoginDone or loads a backend login URL.
 * Page callbacks share lastUrl and a Timer: onPageStarted clears lastUrl, onUrlUpdated sets it
 * before reloading, and onPageFinishedDelayed compares against it to decide whether to resume the
 * paused WebView. Links to hosts outside the configured web domain open in ExternalActivity. While
 * offline, each intercepted link instead reloads the current page.
 */
package net.wellavik.launcher.presentation.customviews.login

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.view.KeyEvent
import android.webkit.WebView
import android.widget.Toast
import com.google.gson.Gson
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.net.URL
import java.util.Timer
import kotlin.concurrent.timerTask
import net.wellavik.core.core_domain_user.providers.UrlsProvider
import net.wellavik.core.framework.webview.WebViewClientCallbacks
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.launcher.utils.WebUtils
import net.wellavik.libraries.android.extensions.openUrl
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libs.lib_oauth.managers.facebook.FacebookManager
import net.wellavik.libs.lib_oauth.managers.facebook.SignInError
import net.wellavik.libs.lib_oauth.managers.google.GoogleSignInError
import net.wellavik.libs.lib_oauth.managers.google.SignInProvider
import net.wellavik.libs.lib_oauth.managers.model.UserInfo
import net.wellavik.planner.features.external.activities.ExternalActivity
import net.mariages.launcher.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * The constructor's two listeners are passed straight through as LoginCallbackProvider properties.
 * Only the four sign-in lambdas hold logic.
 */
class LoginWebClient(
    private val view: LoginView2,
    private val endpointsConfig: EnvironmentProvider,
    private val urlsProvider: UrlsProvider,
    private val webUtils: WebUtils,
    private val networkManager: NetworkManager,
    private val onUserHasLoggedListener: () -> Unit,
    private val onCloseListener: (() -> Unit)?
) : LoginCallbackProvider, DialogInterface.OnKeyListener, WebViewClientCallbacks, KoinComponent {

    /**
     * One Timer is shared by every delayed page-finish callback, and each call schedules another
     * one-shot task on the timer's background thread.
     */
    private val timer = Timer()
    /**
     * Holds the URL handed to onUrlUpdated. It is cleared on each page start and on each
     * intercepted link.
     */
    private var lastUrl: String? = null
    /**
     * Koin creates both managers lazily with the host activity as a parameter, so each is built on
     * its first sign-in call.
     */
    private val facebookManager by inject<FacebookManager>() { parametersOf(view.activity) }
    private val googleManager by inject<SignInProvider>() { parametersOf(view.activity) }

    /**
     * The same instance serves as the WebView client callbacks and as the dialog key listener.
     */
    override val webViewClient: WebViewClientCallbacks
        get() = this

    val keyListener: DialogInterface.OnKeyListener
        get() = this

    override val onLoginSuccess: () -> Unit
        get() = onUserHasLoggedListener

    override val onCloseClicked: (() -> Unit)?
        get() = onCloseListener

    override val onPageTitle: (String?) -> Unit
        get() = { pagePath ->
            facebookManager.signIn()
                .onErrorResumeNext { Single.just(Failure(ErrorResponse.Unexpected(it))) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    when {
                        // On success the Facebook token is the first argument and '2' the second.
                        // The page path is JSON-encoded by Gson, and a null path becomes the
                        // literal null in the script.
                        result is Success<*> -> view.executeScript("socialLoginDone('${result.value}', '2', ${pagePath?.let { Gson().toJson(it) }})")
                        // A cancelled Facebook sign-in ends silently. Any other failure, including
                        // a thrown error mapped to ErrorResponse.Unexpected, shows a short toast.
                        result is Failure<*> && result.error != SignInError.ErrorCancelled ->
                            Toast.makeText(
                                view.activity,
                                view.activity.getString(R.string.toast_error_facebook_login),
                                Toast.LENGTH_SHORT
                            )
                                .show()
                    }
                }
        }

    override val onBackPressed: () -> Unit
        get() = {
            facebookManager.signIn()
                .onErrorResumeNext { Single.just(Failure(ErrorResponse.Unexpected(it))) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
            when {
                // Here the Facebook token goes to app_facebook.php under webBaseUrl as a query
                // parameter, not to page script.
                result is Success<*> -> view.loadUrl("${endpointsConfig.webBaseUrl}/app_facebook.php?access_token=${result.value}")
                result is Failure<*> && result.error != SignInError.ErrorCancelled ->
                    Toast.makeText(
                        view.activity,
                        view.activity.getString(R.string.toast_error_facebook_login),
                        Toast.LENGTH_SHORT
                    )
                        .show()
            }
        }
        }

    override val onCancel: () -> Unit
        get() = {
            googleManager.signInWithGoogle()
                .onErrorResumeNext { Single.just(Failure(ErrorResponse.Unexpected(it))) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    when {
                        // The Google flow loads the backend login route with accessToken as the
                        // idToken parameter.
                        result is Success<UserInfo> -> view.loadUrl("${endpointsConfig.webBaseUrl}/auth/google/login/app?idToken=${result.value.accessToken}")
                        // Cancellation is matched by type here, and other Google failures show a
                        // long toast with login_error.
                        result is Failure<*> && result.error !is GoogleSignInError.ErrorCancelled ->
                            Toast.makeText(
                                view.activity,
                                view.activity.getString(R.string.login_error),
                                Toast.LENGTH_LONG
                            )
                                .show()
                    }
                }
        }

    override val onUrlChanged: (String?) -> Unit
        get() = { pagePath ->
            googleManager.signInWithGoogle()
                .onErrorResumeNext { Single.just(Failure(ErrorResponse.Unexpected(it))) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    when {
                        // This uses the same script hook as the Facebook path, but passes the
                        // Google accessToken and '1' as the second argument.
                        result is Success<UserInfo> -> view.executeScript("socialLoginDone('${result.value.accessToken}', '1', ${pagePath?.let { Gson().toJson(it) }})")
                        result is Failure<*> && result.error !is GoogleSignInError.ErrorCancelled ->
                            Toast.makeText(
                                view.activity,
                                view.activity.getString(R.string.login_error),
                                Toast.LENGTH_LONG
                            )
                                .show()
                    }
                }
        }

    override fun onKey(dialogInterface: DialogInterface, keyCode: Int, keyEvent: KeyEvent): Boolean {
        // Acting only on ACTION_UP makes one press navigate once, while the DOWN event is still
        // consumed by the return below.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.action == KeyEvent.ACTION_UP) {
            if (view.canGoBack()) {
                view.goBack()
            } else {
                view.cancel()
            }
        }
        // Back is consumed, so the dialog's own back handling never runs. Other keys reach the page.
        return keyCode == KeyEvent.KEYCODE_BACK
    }

    override fun onPageStarted(webView: WebView?, url: String?, bitmap: Bitmap?) {
        view.setLoadingVisible(true)
        refreshNavigation(url)
        // Clearing happens after the app bar update, so a URL stored by onUrlUpdated only lasts
        // until the next load begins.
        lastUrl = null
    }

    override fun onPageFinished(webView: WebView?, url: String?) {
        view.updateTitle(url)
        // The icon is computed from the WebView's current URL rather than the callback's url
        // argument.
        webView?.let { handleNavigation(it.url) }
    }


    override fun onPageFinishedDelayed(webView: WebView?, url: String?) {
        refreshNavigation(url)
        view.pauseWebView()
        // After 500 ms the task moves to the UI thread, hides the spinner and recomputes the
        // navigation icon. Any failure there is only printed.
        timer.schedule(timerTask {
            view.activity.runOnUiThread {
                kotlin.runCatching {
                    view.setLoadingVisible(false)
                    webView?.let { handleNavigation(it.url) }
                }.onFailure { it.printStackTrace() }
            }
        }, 500)
        // The WebView was paused above and is resumed only when url differs from lastUrl. When url
        // matches lastUrl, it stays paused here.
        if (url != lastUrl) {
            view.resumeWebView()
        }
    }

    private fun refreshNavigation(url: String?) {
        val isExternal = isExternalUrl(url)
        val isMenu = url?.contains("/app_menu.php") == true
        // The app bar shows only for external pages that are not app_menu.php. Internal pages and
        // the menu page hide it.
        if (isExternal && !isMenu) {
            view.showAppBar()
        } else {
            view.hideAppBar()
        }
    }

    // A URL counts as external unless it starts with a bar rule path shown at the top
    private fun isExternalUrl(url: String?): Boolean {
        // A null or empty URL counts as external. For base B and a rule with path /p and
        // visibility "top", B/p/x is internal, but the same rule with any other visibility matches
        // nothing.
        return if (url.isNullOrEmpty()) {
            true
        } else {
            !urlsProvider.getBarRules()
                .any {
                    url.startsWith(endpointsConfig.webBaseUrl + it.path) && it.visibility in listOf(
                        "both",
                        "top"
                    )
                }
        }
    }

    /**
     * The URL is passed in the ExternalActivity$Url extra, and any load in progress in this
     * WebView is then stopped.
     */
    private fun openExternal(webView: WebView?, url: String?) {
        val intent = Intent(view.activity, ExternalActivity::class.java)
            .putExtra("ExternalActivity\$Url", url)
        view.activity.startActivity(intent)
        webView?.stopLoading()
    }

    private fun handleNavigation(url: String?) {
        kotlin.runCatching {
            when {
                // Reaching app_menu.php closes the dialog. Otherwise the icon follows back
                // history, and any exception hides it.
                url?.contains("/app_menu.php") == true -> {
                    view.cancel()
                }
                view.canGoBack() -> view.showBackButton()
                else -> view.hideNavigationIcon()
            }
        }.onFailure {
            it.printStackTrace()
            view.hideNavigationIcon()
        }
    }

    /**
     * Returning false lets the WebView load the URL itself. Returning true means this client
     * handled or blocked it.
     */
    override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
        if (networkManager.hasInternet()) {
            kotlin.runCatching {
                lastUrl = null
                // Clearing lastUrl first means a link followed online never leaves the next page
                // paused.
                val uri: URL = webUtils.toUrl(url)
                // webDomain and its subdomains count as the app's own site. Other http(s)
                // hosts open in ExternalActivity.
                if (uri.protocol != null && (uri.protocol == "http" || uri.protocol == "https") && !isOwnHost(uri.host)) {
                    openExternal(webView, url)
                } else if (uri.protocol != null && (uri.protocol == "http" || uri.protocol == "https")) {
                    // Same-domain http(s) links load in place. This return leaves the whole
                    // function because runCatching is inline.
                    return false
                }
            }.onFailure {
                // When webUtils.toUrl throws, the raw URL string is handed to the activity's
                // openUrl.
                url?.let { view.activity.openUrl(it) }
            }
        } else {
            // Offline, the link is not followed. The current page reloads with url recorded as
            // lastUrl.
            onUrlUpdated(webView, url)
        }
        // Any other scheme falls through to here, so the WebView does not load it.
        return true
    }

    private fun isOwnHost(host: String): Boolean {
        val domain = endpointsConfig.webDomain.removePrefix(".")
        // For webDomain ".a.b" the leading dot is stripped. Hosts a.b and m.a.b then match, but
        // xa.b does not, because the suffix must include the dot.
        return host == domain || host.endsWith(".$domain")
    }

    override fun onUrlUpdated(webView: WebView?, url: String?) {
        lastUrl = url
        view.reloadWebView()
    }
}
