/*
 * Copies the email held by the first registration view into the view model when invoked.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import net.wellavik.planner.multi.onboarding.presentation.views.RegisterStep1View

class RegistrationSubmitAction(
    private val activity: OnBoardingActivity,
    private val view: RegisterStep1View
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setEmail(view.email)
    }
}
