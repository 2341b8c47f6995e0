/*
 * A full-screen dialog that hosts the login web view. Its init creates a LoginWebClient with this
 * dialog as the view it drives and takes the key listener from it. It then builds the toolbar and
 * web view from that client's callbacks, so the client must exist first. The client then controls
 * the dialog through the LoginView2 methods. Between onStart and onStop, a BarsOffsetAdjuster
 * feeds onKeyboardOffset, and backEnabled is what isBarsVisible reports to it.
 */
package net.wellavik.launcher.presentation.customviews.login

import android.app.Dialog
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import net.wellavik.core.core_domain_user.providers.UrlsProvider
import net.wellavik.core.core_domain_user.providers.UserProvider
import net.wellavik.core.framework.extensions.loadUrl
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.core.framework.webview.WebViewSettings
import net.wellavik.launcher.databinding.LoginDialogBinding
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.launcher.utils.BarsOffsetAdjuster
import net.wellavik.launcher.utils.WebUtils
import net.wellavik.libraries.android.extensions.hide
import net.wellavik.libraries.android.extensions.setSafeMenuItemClickListener
import net.wellavik.libraries.android.extensions.show
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import net.wellavik.planner.android.utils.PlannerUtils
import net.wellavik.planner.ui.views.loading.CorporateLoadingView
import net.mariages.launcher.R

internal class LoginDialog(
    override val activity: AppCompatActivity,
    onUserHasLoggedListener: () -> Unit,
    onCloseListener: (() -> Unit)?,
    isAppBarVisible: Boolean,
    private val endpointsConfig: EnvironmentProvider,
    private val networkManager: NetworkManager,
    private val userProvider: UserProvider,
    urlsProvider: UrlsProvider,
    private val flagSystemManager: FeatureFlags,
    private val commonWebUtils: WebViewSettings,
    webUtils: WebUtils,
    private val preferencesProvider: PreferencesProvider,
    private val keyboardUtils: PlannerUtils,
    private val onUrlChanged: ((String) -> Unit)?,
    private val onTitleChanged: ((String) -> Unit)?
) : Dialog(activity, R.style.FullScreenDialogStyle), LoginView2, BarsOffsetAdjuster.OffsetListener {

    private val binding = LoginDialogBinding.inflate(layoutInflater)
    private var loadingView: View? = null
    private var visibilityObserver: BarsOffsetAdjuster? = null
    private lateinit var loginWebView: LoginWebView
    private var backEnabled = true
    private val callbacks: LoginCallbackProvider

    init {
        setContentView(binding.root)
        setCancelable(true)
        this.callbacks = LoginWebClient(
            this,
            endpointsConfig,
            urlsProvider,
            webUtils,
            networkManager,
            onUserHasLoggedListener,
            onCloseListener
        )
        // The cast holds because callbacks was just assigned a LoginWebClient.
        setOnKeyListener((callbacks as LoginWebClient).keyListener)
        setupLayout(isAppBarVisible)
        // No adjuster exists before onStart, so here this only sets the flag.
        setBackEnabled(true)
    }

    override fun updateTitle(title: String?) {
        // Titles that are empty, hold the #TITLE# placeholder, or contain the web domain or
        // about:blank are skipped. A page titled about:blank therefore leaves the previous toolbar
        // title in place.
        if (!title.isNullOrEmpty() && !title.contains("#TITLE#") && !title.contains(endpointsConfig.webDomain) && !title.contains(
                "about:blank"
            )
        ) {
            binding.toolbar.title = title
        }
    }

    override fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            showLoadingView()
        } else {
            hideLoadingView()
        }
    }

    /**
     * The web view ends above the keyboard: the offset (keyboard less bars, negative with no
     * keyboard) is kept free at its bottom.
     */
    override fun onKeyboardOffset(height: Int) {
        val params = loginWebView.layoutParams as RelativeLayout.LayoutParams
        // Negative offsets clamp to zero, so an offset of -48 with no keyboard gives a margin of
        // 0.
        params.bottomMargin = height.coerceAtLeast(0)
        loginWebView.layoutParams = params
    }

    /**
     * Reports backEnabled, which after init only hideAppBar and showAppBar change.
     */
    override fun isBarsVisible() = backEnabled

    private fun hideLoadingView() {
        loadingView?.hide()
    }

    private fun setupToolbar() {
        binding.toolbar.setSafeMenuItemClickListener { menuItem ->
            when (menuItem?.itemId) {
                R.id.close -> {
                    // Runs the close callback before cancelling the dialog. Returning true
                    // consumes the click; other items are left unhandled.
                    callbacks.onCloseClicked?.invoke()
                    cancel()
                    true
                }

                else -> false
            }
        }
    }

    private fun setupLayout(isAppBarVisible: Boolean) {
        setupToolbar()
        createWebView(isAppBarVisible)
    }

    private fun createWebView(isAppBarVisible: Boolean) {

        // To update userAgent in userProvider
        val userAgentUpdater: (String) -> Unit = {
            userProvider.getUser().userAgent = it
        }

        loginWebView = LoginWebView(
            context = context,
            activity = activity,
            callbackLogin = callbacks.onLoginSuccess,
            webViewClient = callbacks.webViewClient,
            backPressedListener = callbacks.onBackPressed,
            cancelListener = callbacks.onCancel,
            pageTitleListener = callbacks.onPageTitle,
            urlListener = callbacks.onUrlChanged,
            appBarVisible = isAppBarVisible,
            endpointsConfig = endpointsConfig,
            networkManager = networkManager,
            flagSystemManager = flagSystemManager,
            commonWebUtils = commonWebUtils,
            preferencesProvider = preferencesProvider,
            userAgentUpdater = userAgentUpdater,
            onTitleChanged = onTitleChanged,
            onUrlChanged = onUrlChanged
        )

        // The web view fills the container, and a loading view added later sits above it.
        val layoutParams =
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        binding.container.addView(loginWebView, layoutParams)
    }

    private fun setBackEnabled(enabled: Boolean) {
        backEnabled = enabled
        // The adjuster is null outside onStart..onStop; otherwise it applies its offset again now
        // that the flag has changed.
        visibilityObserver?.applyOffset()
    }

    override fun loadUrl(url: String) {
        // Passes the same dependencies the web view was built with, plus a lambda that writes the
        // user agent to the current user.
        loginWebView.loadUrl(
            url,
            networkManager,
            flagSystemManager,
            commonWebUtils,
            preferencesProvider,
            { userProvider.getUser().userAgent = it }
        )
    }

    private fun showLoadingView() {
        // Creates the loading view on its first show and reuses it afterwards; until then, hiding
        // does nothing.
        loadingView?.let { it.visibility = View.VISIBLE }
            ?: run {
                val view = CorporateLoadingView(context)
                loadingView = view
                binding.container.addView(view)
            }
    }

    override fun onStart() {
        super.onStart()
        // Each start gets a fresh adjuster with this dialog as listener. onStop detaches it and
        // drops the reference, so the next start builds a new one.
        visibilityObserver = BarsOffsetAdjuster(this, keyboardUtils)
    }

    override fun onStop() {
        visibilityObserver?.also {
            it.detach()
            visibilityObserver = null
        }
        super.onStop()
    }

    override fun executeScript(script: String) {
        loginWebView.evaluateJs(script)
    }

    override fun hideNavigationIcon() {
        binding.toolbar.navigationIcon = null
    }

    override fun reloadWebView() {
        loginWebView.reloadPage()
    }

    override fun pauseWebView() {
        loginWebView.pause()
    }

    override fun resumeWebView() {
        loginWebView.resume()
    }

    override fun showBackButton() {
        binding.toolbar.apply {
            setNavigationIcon(R.drawable.prism_ic_back)
            // The back arrow walks the web view's history instead of closing the dialog.
            setNavigationOnClickListener { loginWebView.goBack() }
        }
    }

    override fun canGoBack() = loginWebView.canGoBack()

    override fun goBack() = loginWebView.goBack()

    override fun hideAppBar() {
        // The flag is cleared before the bar hides, and set before it shows, so the adjuster
        // applies its offset with the new state.
        setBackEnabled(false)
        binding.appBarLayout.hide()
    }

    override fun showAppBar() {
        setBackEnabled(true)
        binding.appBarLayout.show()
    }
}
