/*
 * Toggles the activity's offline state from connectivity updates, but only while the offline-state
 * feature flag is on.
 */
package net.wellavik.launcher.presentation.screens.main

import kotlin.jvm.functions.Function1

internal class StatusChangeListener(
    private val activity: MainActivity
) : Function1<Boolean?, Unit> {

    override fun invoke(isOnline: Boolean?) {
        if (activity.featureFlags.isOfflineStateEnabled()) {
            // Only an explicit false shows the offline view; true and null both hide it.
            if (isOnline == false) {
                activity.showOfflineState()
            } else {
                activity.hideOfflineState()
            }
        }
    }
}
