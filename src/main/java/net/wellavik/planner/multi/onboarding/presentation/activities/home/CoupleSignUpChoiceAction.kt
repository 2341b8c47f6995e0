/*
 * Handles choosing the couple sign-up path. It logs a SignUpTracking click through the web view
 * tracker, opens the sign-up step sheet in GETTING_MARRIED mode, and clears loading.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.SignUpStepSheet
import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.SignUpStepSheet.SignUpStepKind

private class CoupleSignUpChoiceAction(private val activity: OnBoardingActivity) : () -> Unit {
    override fun invoke() {
        with(activity) {
            trackingApiOf().trackInWebView(
                "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile-app+s-form+o-main+i-next_couple+native', 0, 1);"
            )
            showSignUpStep(
                SignUpStepSheet.TAG,
                SignUpStepKind.GETTING_MARRIED
            )
            // Loading is cleared only after the sheet has been requested.
            viewModelOf().loading = false
        }
    }
}
