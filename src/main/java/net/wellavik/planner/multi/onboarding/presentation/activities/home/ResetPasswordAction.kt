/*
 * Sends the password captured at construction to the view model's setPassword.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

class ResetPasswordAction(
    private val activity: OnBoardingActivity, private val password: String
) : () -> Unit {
    override fun invoke() {
        this.activity.viewModel.setPassword(this.password)
    }
}
