/*
 * Opens the auth screen from the menu zone on any notification, whatever the value. It passes
 * LoginDialogSuccess as the success callback and false as the fourth argument.
 */
package net.wellavik.launcher.presentation.screens.main

import net.wellavik.core.core_domain_tracking.domain.entities.OriginZone

class AuthRequiredHandler(private val activity: MainActivity) : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        activity.showAuthScreen(LoginDialogSuccess(activity), null, null, false, OriginZone.MENU)
    }
}
