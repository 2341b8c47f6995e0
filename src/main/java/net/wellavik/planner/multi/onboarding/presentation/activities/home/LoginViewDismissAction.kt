/*
 * Serves as the login view's dismiss callback and clears the loading flag.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

private class LoginViewDismissAction(private val activity: OnBoardingActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModelOf().loading = false
    }
}
