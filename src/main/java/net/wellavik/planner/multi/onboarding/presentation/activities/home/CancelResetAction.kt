/*
 * Clears the onboarding loading flag through the activity's view model when the reset step is
 * cancelled.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

class CancelResetAction(
    private val activity: OnBoardingActivity
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setLoading(false)
    }
}
