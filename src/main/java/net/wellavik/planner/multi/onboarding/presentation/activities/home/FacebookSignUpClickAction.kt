/*
 * On a Facebook sign-up click, refreshes the view model's countries and logs a SignUpTracking
 * click, unlike the login variant's LoginTracking category.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

private class FacebookSignUpClickAction(private val activity: OnBoardingActivity) : () -> Unit {
    override fun invoke() {
        with(activity) {
            viewModelOf().refreshCountries()
            trackingApiOf().trackInWebView(
                "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-fb+native', 0, 1);"
            )
        }
    }
}
