/*
 * Sign-up and password reset each take two forms, step 1 before step 2; login takes one.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home.model

/** The forms shown over the onboarding home, kept on a stack so that back returns through them. */
enum class OnBoardingStep {
    LOGIN_VIEW,
    REGISTER_VIEW_STEP_1,
    REGISTER_VIEW_STEP_2,
    RESET_PASSWORD_VIEW_STEP_1,
    RESET_PASSWORD_VIEW_STEP_2
}
