/*
 * Starts the system's fine-location permission request from an activity context. The user's answer
 * comes back to that activity's permission callback under the request code the caller passed.
 */
package net.wellavik.launcher.presentation.core.navigation

import android.Manifest
import android.app.Activity
import android.content.Context
import androidx.core.app.ActivityCompat

/** Opens the screens that live outside the tabs: the system's location permission prompt. */
class NavigationRouter2 {
    /**
     * Asks for the fine location from [context]'s activity, answered to [requestCode]; throws
     * IllegalStateException when [context] is no activity.
     */
    fun openPermissionPrompt(context: Context, requestCode: Int) {
        // ActivityCompat needs an activity to show the prompt and receive the answer, so any other
        // context stops here with the exception.
        val activity = context as? Activity ?: throw IllegalStateException("The permission prompt needs an activity")
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), requestCode)
    }
}
