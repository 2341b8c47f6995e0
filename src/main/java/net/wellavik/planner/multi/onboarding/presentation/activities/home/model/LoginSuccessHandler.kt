/*
 * OnboardingSession implements it, storing the cookie as the session token.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home.model

/** Opens the session of a user who has just signed in or up, before the app's home is shown. */
interface LoginSuccessHandler {
    fun onLoginSuccess(cookie: String?)
}
