/*
 * Both callbacks end in one preferences write, so sign-in and sign-up store the session the same
 * way, under the key that the onboarding module supplies.
 */
package net.wellavik.planner.multi.onboarding.presentation.session

import net.wellavik.libs.lib_preferences.providers.PreferencesProvider
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.LoginSuccessHandler
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnBoardingTracker

/**
 * Keeps the session of the user who signed in or up in onboarding: its cookie is the token stored
 * under [tokenKey], which the auth domain's token manager reads as "signed in".
 */
class OnboardingSession(
    private val preferencesProvider: PreferencesProvider,
    private val tokenKey: String,
) : LoginSuccessHandler, OnBoardingTracker {

    override fun onLoginSuccess(cookie: String?) {
        preferencesProvider.putString(key = tokenKey, value = cookie)
    }

    /**
     * The sign-up steps' path; it delegates so that both paths write the same key.
     */
    override fun onAuthenticated(cookie: String?) = onLoginSuccess(cookie)
}
