/*
 * Posts three steps to the main looper, so they run on the UI thread whichever thread calls
 * invoke. The steps update the user state, scroll the providers hub to the top and dismiss the
 * login dialog.
 */
package net.wellavik.launcher.presentation.screens.main.viewmodel

import android.os.Handler
import android.os.Looper
import net.wellavik.launcher.presentation.screens.providers.hub.ProvidersHubFragment

class ProvidersHubPostAction(
    private val viewModel: MainViewModelImpl,
    private val providersHubFragment: ProvidersHubFragment,
) : () -> Unit {
    override fun invoke() {
        Handler(Looper.getMainLooper()).post {
            viewModel.userStateController.updateUserState("true", true)

            providersHubFragment.scrollToTop()

            viewModel.loginDialog.dismiss()
        }
    }
}
