/*
 * Resumes the activity's UI controller on the UI thread, whatever Boolean it receives.
 */
package net.wellavik.launcher.presentation.screens.main

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class ViewResumeCallback(val activity: MainActivity) : Lambda<Unit>(1), Function1<Boolean, Unit> {

    override operator fun invoke(refresh: Boolean) {
        activity.runOnUiThread {
            activity.uiController.resume(activity)
        }
    }
}
