/*
 * In one step, resets the view model's newsletter opt-in to false and clears its loading flag.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

private class HideSignUpLoadingAction(private val activity: OnBoardingActivity) : () -> Unit {
    override fun invoke() {
        with(activity.viewModelOf()) {
            newsletterOptIn = false
            loading = false
        }
    }
}
