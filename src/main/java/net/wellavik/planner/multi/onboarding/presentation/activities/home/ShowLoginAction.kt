/*
 * Hides the loading indicator and shows the login view in the activity's binding. Its dismiss
 * callback clears loading, and a LoginTracking click is logged through the web view.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

private class ShowLoginAction(private val activity: OnBoardingActivity) : () -> Unit {
    override fun invoke() {
        with(activity) {
            showLoadingIndicator(false)
            showLogin(viewBinding)
            viewBinding.login.showLoginView(
                onDismissRequest = LoginViewDismissAction(this)
            )
            trackingApiOf().trackInWebView(
                "ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-login+native', 0, 1);"
            )
        }
    }
}
