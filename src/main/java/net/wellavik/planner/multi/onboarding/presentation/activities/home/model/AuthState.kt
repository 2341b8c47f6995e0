/*
 * Closed set of states for the home screen's sign-in and sign-up flow. Singleton objects mark
 * states that carry no data, and data classes carry what each result needs, such as the auth type,
 * the country list or the social account's user info.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home.model

import net.wellavik.libs.lib_oauth.managers.model.UserInfo

sealed class AuthState {
    object Idle : AuthState()
    object Loading : AuthState()
    
    data class WaitingAuth(
        val authType: AuthType
    ) : AuthState()
    data class CountriesReceived(
        val countries: List<Country>,
        val calledAtStart: Boolean,
        val fromMemory: Boolean
    ) : AuthState()
    
    /**
     * Callers can read authType and cookies without knowing whether the user logged in or
     * registered. Each subclass overrides both properties in its constructor, so equals, hashCode
     * and copy include them. cookies may be null.
     */
    sealed class AuthenticatedState(open val authType: AuthType, open val cookies: String?) : AuthState() {
        data class LoggedIn(override val authType: AuthType, override val cookies: String?) :
            AuthenticatedState(authType, cookies)
        data class Registered(override val authType: AuthType, override val cookies: String?) :
            AuthenticatedState(authType, cookies)
    }
    
    /**
     * Pairs the social account's UserInfo with the AuthType it came from.
     */
    data class SocialAccountNotRegistered(
        val userInfo: UserInfo,
        val authType: AuthType
    ) : AuthState()
    
    /**
     * Keeps the email that recovery was requested for.
     */
    data class PasswordRecovered(
        val email: String
    ) : AuthState()
    
    object Completed : AuthState()
    /** The email given for a sign-up may be used: it is valid and no account has it. */
    object EmailValidated : AuthState()
    object Dismissed : AuthState()
}
