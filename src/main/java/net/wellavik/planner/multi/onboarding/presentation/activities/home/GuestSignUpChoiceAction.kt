/*
 * Handles choosing the guest sign-up path. It logs a SignUpTracking click through the web view
 * tracker, opens the sign-up step sheet in GUEST mode, and clears loading.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.SignUpStepSheet
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.SignUpStepSheet.SignUpStepKind

private class GuestSignUpChoiceAction(private val activity: OnBoardingActivity) : () -> Unit {
    override fun invoke() {
        with(activity) {
            trackingApiOf().trackInWebView(
                "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile-app+s-form+o-main+i-next_guest+native', 0, 1);"
            )
            showSignUpStep(
                SignUpStepSheet.TAG,
                SignUpStepKind.GUEST
            )
            // Loading is cleared only after the sheet has been requested.
            viewModelOf().loading = false
        }
    }
}
