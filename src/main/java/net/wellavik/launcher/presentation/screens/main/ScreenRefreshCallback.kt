/*
 * Reloads the activity's screen each time it is invoked, whatever the Boolean value, null
 * included.
 */
package net.wellavik.launcher.presentation.screens.main

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

@Suppress("unused")
class ScreenRefreshCallback(private val activity: MainActivity) : Lambda<Unit>(1), Function1<Boolean?, Unit> {

    override operator fun invoke(refresh: Boolean?) {
        activity.reloadScreen()
    }
}
