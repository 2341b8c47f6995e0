/*
 * The steps run in order: the reset view is shown first, wired to CancelResetAction so that
 * cancelling clears the loading flag, and only then is the tracking event sent.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

// Opens the reset-password step and tracks the forgot-password click.
class ForgotPasswordAction(
    private val activity: OnBoardingActivity
) : () -> Unit {
    override fun invoke() {
        val resetPassword = activity.viewBinding.resetPassword
        with(activity) {
            resetPassword.showResetStep(onCancel = CancelResetAction(activity))
        }

        activity.trackingApi.trackInWebView(
            "ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-forgotpass+native', 0, 1);"
        )
    }
}
