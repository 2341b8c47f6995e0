/*
 * Starts sign-up in one of two ways, chosen by signUpConfig.hasMultipleRoles(), and in both cases
 * then sends the same tracking event.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import net.wellavik.planner.multi.onboarding.presentation.bottomsheets.signupsteps.SignUpStepSheet

class SignUpStep1Action(
    private val activity: OnBoardingActivity
) : () -> Unit {
    override fun invoke() {
        // With several roles, the role-selector sheet is shown before the loading flag is cleared.
        if (activity.signUpConfig.hasMultipleRoles()) {
            activity.showSignUpStep(
                SignUpStepSheet.Companion,
                SignUpStepSheet.SignUpStepKind.ROLE_SELECTOR
            )
            activity.viewModel.setLoading(false)
        } else {
            // Otherwise step one is prepared on the binding before it is shown, with
            // CancelSignUpAction clearing loading on cancel.
            activity.setRegisterLoading(false)
            val binding = activity.viewBinding
            activity.prepareRegisterStep1(binding)
            val registerStep1 = binding.registerStep1
            with(activity) {
                registerStep1.showRegisterStep(onCancel = CancelSignUpAction(activity))
            }
        }
        activity.trackingApi.trackInWebView(
            "ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-signup+native', 0, 1);"
        )
    }
}
