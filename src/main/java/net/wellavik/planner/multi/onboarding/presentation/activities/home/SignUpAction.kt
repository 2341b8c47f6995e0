/*
 * Clears the loading flag, then sends a sign-up click event to the web-view tracker.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

class SignUpAction(
    private val activity: OnBoardingActivity
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setLoading(false)
        activity.trackingApi.trackInWebView(
            "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+o-step1+i-login+native', 0, 1);"
        )
    }
}
