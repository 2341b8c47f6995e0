/*
 * Shows a splash title with animated trailing dots while a presenter decides where to send the
 * user. onCreate inflates the layout, starts the dot animation on a background Timer, builds the
 * presenter from Koin-resolved dependencies plus a user-agent string, and asks it to route using
 * the launch intent and current login state. onStart then passes deep-link handling to the same
 * presenter, so the presenter from onCreate must already exist. The single Timer drives the
 * animation and is cancelled in both finish and onDestroy.
 */
package net.wellavik.launcher.presentation.screens.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.webkit.WebSettings
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.coroutineScope
import java.util.Timer
import java.util.TimerTask
import net.wellavik.core.core_domain_auth.managers.TokenManager
import net.wellavik.core.core_domain_user.managers.SessionStorage
import net.wellavik.core.framework.flags.FeatureFlags
import net.wellavik.core.framework.webview.WebViewSettings
import net.wellavik.core_navigation.navigation_structure.managers.NavigationFeatureToggle
import net.wellavik.launcher.databinding.SplashScreenBinding
import net.wellavik.launcher.environment.providers.EnvironmentProvider
import net.wellavik.libraries.android.extensions.getColorCompat
import net.wellavik.libraries.android.network.NetworkManager
import net.wellavik.libraries.httpclient.client.HttpClient
import net.wellavik.libs.lib_flipper.manager.FlipperManager
import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import net.wellavik.libs.lib_tracking.utils.TrackingApi
import net.wellavik.planner.cpp.FlipperKaluesProvider
import net.mariages.launcher.R
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import timber.log.Timber

/**
 * Matches the three "." characters appended to the title, so at most all three dots can be hidden.
 */
private const val GRAY_DOTS_COUNT = 3

class SplashScreenActivity : AppCompatActivity(), SplashScreen {

    private val authManager: TokenManager by inject()
    private val webViewProvider: WebViewSettings by inject()
    private val networkClient: NetworkManager by inject()
    private lateinit var presenter: SplashContract
    /**
     * Number of trailing characters currently hidden. The timer thread changes it and the UI
     * thread reads it.
     */
    private var dotCount = GRAY_DOTS_COUNT
    /**
     * One Timer per activity. Once cancelled, a java.util.Timer cannot schedule new tasks, so the
     * animation cannot be restarted on this instance.
     */
    private val dotTimer = Timer()

    // region [ LIFECYCLE ]
    // ----------------------------------------------------------------------------------------------------------------

    override val lifecycleScope: LifecycleCoroutineScope
        get() = lifecycle.coroutineScope

    /**
     * Stops the tick thread as soon as the activity starts finishing, so no more text updates are
     * posted to a closing screen.
     */
    override fun finish() {
        dotTimer.cancel()
        super.finish()
    }

    override fun onDestroy() {
        // Also covers destruction without finish(). A second cancel() on a Timer has no effect.
        dotTimer.cancel()
        super.onDestroy()
    }

    // ----------------------------------------------------------------------------------------------------------------
    // endregion

    private fun createPresenter() = createSplashPresenter().apply {
        // The navigator wraps this activity, so the presenter can move on to the next screen.
        setNavigator(SplashNavigator(this@SplashScreenActivity))
    }

    private fun createSplashPresenter(): SplashScreenPresenter {
        // get() resolves each dependency from Koin at this call, unlike the lazy `by inject()`
        // fields above.
        val featureFlags: FeatureFlags = get()
        val wallet: PreferencesProvider = get()
        val environment: EnvironmentProvider = get()
        val sessionStorage: SessionStorage = get()
        val tracking: TrackingApi = get()
        val network: NetworkManager = get()
        val httpClient: HttpClient = get()
        val flipper: FlipperManager = get()
        val flipperK: FlipperKaluesProvider = get()
        val navigationToggle: NavigationFeatureToggle = get()
        // The user agent is built once, from the platform default agent and the connection type at
        // this moment. It does not follow later network changes.
        val userAgent = webViewProvider.buildUserAgent(
            context = this,
            prefix = WebSettings.getDefaultUserAgent(this),
            connectionType = networkClient.getConnectionType()
        )

        return SplashScreenPresenter(
            view = this,
            flagSystemManager = featureFlags,
            preferences = wallet,
            environment = environment,
            cookiesManager = sessionStorage,
            analyticsUtils = tracking,
            networkManager = network,
            httpClient = httpClient,
            flipperManager = flipper,
            flipperKaluesProvider = flipperK,
            bottomNavBarManager = navigationToggle,
            userAgent = userAgent,
        )
    }

    /**
     * The activity itself serves as the Context the presenter asks for.
     */
    override val context: Context get() = this

    override fun showNextScreen() {
        // Only hides the action bar. The safe call handles themes that have no action bar.
        supportActionBar?.hide()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = SplashScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Started before the presenter is created, so the title animates while routing is pending.
        showAnimatedTitle(binding.text)

        presenter = createPresenter()
        // Login state is read once here and passed by value to the routing call.
        presenter.routeWithDelay(intent, authManager.isLoggedIn())
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Later reads of `intent` return this newer intent instead of the launch intent.
        // routeWithDelay in onCreate has already received the launch intent.
        setIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the background, not only after onCreate.
        presenter.handleBranchDeepLink(this)
    }

    // region [ PRIVATE ]
    // ----------------------------------------------------------------------------------------------------------------

    private fun showAnimatedTitle(view: TextView) {
        startDotsAnimation(view)
    }

    /**
     * Cycles the trailing "..." by hiding the last dotCount characters behind a transparent span,
     * every 500 ms after an initial 500 ms delay. The same Timer keeps running until finish() or
     * onDestroy() cancels it.
     */
    private fun startDotsAnimation(view: TextView) {
        // Built once and reused on every tick, so each tick only moves the span instead of
        // rebuilding the text.
        val spannable = SpannableString(getString(R.string.splash_screen_title) + "...")
        // A transparent colour hides the dots but keeps their width, so the title does not shift
        // as dots appear.
        val transparentColorSpan = ForegroundColorSpan(getColorCompat(R.color.color_transparent))

        // The first call uses dotCount 3 and hides all dots before the first tick.
        setColoredDots(view, spannable, transparentColorSpan)

        dotTimer.scheduleAtFixedRate(
            object : TimerTask() {
                override fun run() {
                    // The task runs on the Timer's own thread, and views may only be changed on
                    // the main thread.
                    runOnUiThread {
                        setColoredDots(view, spannable, transparentColorSpan)
                    }

                    dotCount--

                    if (dotCount == -1) {
                        // The value cycles 3, 2, 1, 0, then resets to 3, so 0, 1, 2, then 3 dots
                        // show. With 0, the span has zero length and every dot is visible.
                        dotCount = GRAY_DOTS_COUNT
                    }
                }
            },
            500,
            500
        )
    }

    private fun setColoredDots(view: TextView, spannable: SpannableString, transparentColorSpan: ForegroundColorSpan) {
        try {
            // Setting a span object that is already attached moves it to the new range rather than
            // adding a second one. For "Hi..." (length 5) with dotCount 1, the range is 4..5,
            // which hides only the final dot.
            spannable.setSpan(
                transparentColorSpan,
                spannable.length - dotCount,
                spannable.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            // Reassigning the text makes the TextView show the moved span.
            view.text = spannable
        } catch (throwable: Throwable) {
            // Any failure is logged and swallowed, so a bad range never crashes the splash. The
            // next tick tries again.
            Timber.e(throwable, "Error on SplashScreenActivity.setColoredDots() method")
        }
    }

    // ----------------------------------------------------------------------------------------------------------------
    // endregion
}
