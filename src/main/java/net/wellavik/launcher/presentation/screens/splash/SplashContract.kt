package net.wellavik.launcher.presentation.screens.splash

import android.app.Activity
import android.content.Intent

/** What the splash screen asks of its presenter. */
interface SplashContract {

    /** Refreshes the feature flags (forced when [forceFetch]), then routes [intent] to its next screen. */
    fun routeWithDelay(intent: Intent, forceFetch: Boolean)

    /** Hands a link the activity was opened with to Branch, which logs its referring data. */
    fun handleBranchDeepLink(activity: Activity)
}
