/*
 * Reads the login view's email and password at invoke time and hands both to the view model's
 * saveCredentials.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import net.wellavik.planner.multi.onboarding.presentation.views.LoginView

class LoginAction(
    private val activity: OnBoardingActivity,
    private val view: LoginView
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.saveCredentials(view.email, view.password)
    }
}
