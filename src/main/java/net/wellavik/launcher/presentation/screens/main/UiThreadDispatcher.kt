/*
 * Refreshes the activity's UI controller on the main thread each time it is invoked; the Boolean
 * argument has no effect. runOnUiThread runs the update at once when already on that thread.
 */
package net.wellavik.launcher.presentation.screens.main

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class UiThreadDispatcher(private val activity: MainActivity) : Lambda<Unit>(1), Function1<Boolean, Unit> {

    override operator fun invoke(value: Boolean) {
        activity.runOnUiThread {
            activity.uiController.update(activity)
        }
    }
}
