/*
 * Clears the onboarding loading flag through the view model; SignUpStep1Action passes it as the
 * register step's cancel callback.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

class CancelSignUpAction(
    private val activity: OnBoardingActivity
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setLoading(false)
    }
}
