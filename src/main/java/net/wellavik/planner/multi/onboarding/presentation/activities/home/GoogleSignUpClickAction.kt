/*
 * On a Google sign-up click, calls the view model's onBack and logs a SignUpTracking click through
 * the web view tracker.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

private class GoogleSignUpClickAction(private val activity: OnBoardingActivity) : () -> Unit {
    override fun invoke() {
        with(activity) {
            viewModelOf().onBack()
            trackingApiOf().trackInWebView(
                "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google+native', 0, 1);"
            )
        }
    }
}
