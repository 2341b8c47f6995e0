/*
 * Sets the given user agent on the user that the view model's provider returns at each call.
 */
package net.wellavik.launcher.presentation.screens.main.viewmodel

class UserAgentSetter(
    private val viewModel: MainViewModelImpl,
) : (String) -> Unit {
    override fun invoke(userAgent: String) {
        viewModel.userProvider.getUser().setUserAgent(userAgent)
    }
}
