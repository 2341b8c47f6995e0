/*
 * Turns a login redirect into a failed permission dialog. The redirect URL, possibly null, becomes
 * the message, alongside LoginUrls from a default builder. LoginNavigationAction installs this
 * handler as the activity's loginHandler.
 */
package net.wellavik.launcher.presentation.screens.main

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import net.wellavik.planner.multi.auth.activities.auth.model.LoginUrls

@Suppress("unused")
class LoginRedirectHandler(private val activity: MainActivity) : Lambda<Unit>(1), Function1<String?, Unit> {

    fun handleRedirectUrl(redirectUrl: String?) {
        activity.mainViewModel.showPermissionDialog(
            isSuccess = false,
            message = redirectUrl,
            loginUrls = LoginUrls.Builder().build(),
        )
    }

    override operator fun invoke(redirectUrl: String?) {
        handleRedirectUrl(redirectUrl)
    }
}
