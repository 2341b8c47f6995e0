/*
 * Opens the next screen from the splash activity without finishing it. Link routes copy extras
 * onto a MainActivity intent and put the link under the URL key. The update, tutorial and home
 * routes start their screens with no extras.
 */
package net.wellavik.launcher.presentation.screens.splash

import android.app.Activity
import android.content.Intent
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.updatinglayer.UpgradeLayerActivity
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnBoardingActivity

/**
 * Starts the screen the splash routes to. The main screen gets the link to open in the "URL" extra, the one
 * DeepLinkActivity writes.
 */
class SplashNavigator(private val activity: Activity) {

    fun startUpdateScreen() = start(Intent(activity, UpgradeLayerActivity::class.java))

    fun startTutorialScreen() = start(Intent(activity, OnBoardingActivity::class.java))

    /** A link or widget intent: its extras (widget flags, referrer) go on to the main screen with its link. */
    fun startDeeplink(intent: Intent) = start(
        Intent(activity, MainActivity::class.java).putExtras(intent).apply {
            // The link is the incoming data as a string; without data no URL extra is added, and a
            // URL extra among the copied ones stays as it was.
            intent.dataString?.let { putExtra(URL, it) }
        }
    )

    /** A link DeepLinkActivity handed on: its referrer goes on to the main screen with it. */
    fun startDestination(url: String) = start(Intent(activity, MainActivity::class.java).putExtras(activity.intent).putExtra(URL, url))

    fun startHome() = start(Intent(activity, MainActivity::class.java))

    private fun start(intent: Intent) = activity.startActivity(intent)

    companion object {
        const val URL = "URL"
    }
}
