/*
 * Clears the view model's loading flag when invoked and does nothing else.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

private class HideLoadingIndicatorAction(private val activity: OnBoardingActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModelOf().loading = false
    }
}
