/*
 * Clears loading, then logs a SignUpTracking click for the step-one login option through the web
 * view tracker.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

private class LoginStep1ClickAction(private val activity: OnBoardingActivity) : () -> Unit {
    override fun invoke() {
        with(activity) {
            viewModelOf().loading = false
            trackingApiOf().trackInWebView(
                "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+o-step1+i-login+native', 0, 1);"
            )
        }
    }
}
