/*
 * On a Google login click, calls the view model's onBack and logs a LoginTracking click through
 * the web view tracker.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

private class GoogleLoginClickAction(private val activity: OnBoardingActivity) : () -> Unit {
    override fun invoke() {
        with(activity) {
            viewModelOf().onBack()
            trackingApiOf().trackInWebView(
                "ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google+native', 0, 1);"
            )
        }
    }
}
