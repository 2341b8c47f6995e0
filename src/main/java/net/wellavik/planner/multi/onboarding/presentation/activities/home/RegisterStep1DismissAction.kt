/*
 * Serves as the dismiss callback for the register step-one view, wired up by
 * ShowRegisterStep1Action, and clears loading.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

private class RegisterStep1DismissAction(private val activity: OnBoardingActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModelOf().loading = false
    }
}
