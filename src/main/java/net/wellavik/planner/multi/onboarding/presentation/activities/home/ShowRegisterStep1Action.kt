/*
 * Hides the loading indicator and shows the step-one register view in the activity's binding. Its
 * dismiss callback clears loading, and two SignUpTracking clicks are logged through the web view
 * tracker.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

private class ShowRegisterStep1Action(private val activity: OnBoardingActivity) : () -> Unit {
    override fun invoke() {
        with(activity) {
            showLoadingIndicator(false)
            showRegisterStep1(viewBinding)
            viewBinding.registerStep1.showRegisterView(
                onDismissRequest = RegisterStep1DismissAction(this),
            )
            trackingApiOf().apply {
                trackInWebView("ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-signup+native', 0, 1);")
                // The second event records which sign-up variant is active. It uses the v1 label
                // when the A/B config reports isSignUpV1Enabled and the cv label otherwise, and
                // both events are sent on every invocation.
                trackInWebView(
                    if (abTestConfigOf().isSignUpV1Enabled()) {
                        "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-signup-v1+native', 0, 1);"
                    } else {
                        "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-signup-cv+native', 0, 1);"
                    }
                )
            }
        }
    }
}
