/*
 * Shows the message at once if the user is logged in. Otherwise it opens the auth screen first.
 */
package net.wellavik.launcher.presentation.screens.main

import net.wellavik.core.core_domain_tracking.domain.entities.OriginZone

class LoginRequiredHandler(private val activity: MainActivity) : (String?) -> Unit {
    override fun invoke(message: String?) {
        if (activity.getMainViewModel().getUser().isLoggedIn()) {
            activity.showMessage(message)
        } else {
            // LoginSuccessHandler keeps the message and shows it once login succeeds.
            activity.showAuthScreen(LoginSuccessHandler(activity, message), null, null, false, OriginZone.MENU)
        }
    }
}
