/*
 * Registered as the application's activity callbacks, it writes a debug line each time an activity
 * resumes, naming the activity class and the current user's id. All other callbacks do nothing.
 * The user is read on every resume, so the logged id follows logins and logouts.
 */
package net.wellavik.launcher.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import net.wellavik.core.core_domain_user.providers.UserProvider
import timber.log.Timber

/** Logs each screen the app shows, with the user of the session. */
class ActivityLifecycleListener(private val userProvider: UserProvider) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) {
        // An activity also resumes on the way back from another screen or app, so the same screen
        // can be logged many times.
        Timber.d("Screen %s, user %s", activity.javaClass.simpleName, userProvider.getUser().userId)
    }
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
