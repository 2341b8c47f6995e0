/*
 * Wraps the activity's resetSignUpFlow as a no-argument callback with no added work.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

private class ResetSignUpFlowAction(private val activity: OnBoardingActivity) : () -> Unit {
    override fun invoke() {
        activity.resetSignUpFlow()
    }
}
