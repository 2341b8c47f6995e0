/*
 * Opens the InitPlanner tools page under the environment's mobile base URL only when the flag is
 * true; false does nothing.
 */
package net.wellavik.launcher.presentation.screens.main

import kotlin.jvm.functions.Function1

internal class MainActivityInitPlannerLauncher(
    private val activity: MainActivity
) : Function1<Boolean, Unit> {

    override fun invoke(isInitPlannerReminder: Boolean) {
        if (isInitPlannerReminder) {
            val url = "${activity.environmentProvider.getMobileBaseUrl()}/tools/InitPlanner"
            activity.openUrl(url)
        }
    }
}
