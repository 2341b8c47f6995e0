/*
 * On a Facebook login click, asks the view model to refresh its country list and logs a
 * LoginTracking click through the web view tracker.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

private class FacebookLoginClickAction(private val activity: OnBoardingActivity) : () -> Unit {
    override fun invoke() {
        with(activity) {
            viewModelOf().refreshCountries()
            trackingApiOf().trackInWebView(
                "ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-fb+native', 0, 1);"
            )
        }
    }
}
