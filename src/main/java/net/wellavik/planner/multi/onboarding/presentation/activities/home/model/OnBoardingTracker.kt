/*
 * OnboardingSession implements it by storing the cookie, just as onLoginSuccess does.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home.model

/** Told by the sign-up steps when the user is signed in, before the app's home is shown. */
interface OnBoardingTracker {
    fun onAuthenticated(cookie: String?)
}
