package net.wellavik.planner.multi.auth.activities.auth.login.model

import net.wellavik.planner.multi.auth.activities.auth.model.AuthType

/**
 * Models the login's two progress phases; both carry the AuthType, so the screen knows which
 * channel is running or has finished.
 */
sealed class LoginState {
    /** A sign-in of [authType] is under way. */
    data class Started(val authType: AuthType) : LoginState()

    /** Signed in, with the session's [cookie]. */
    data class Authenticated(val authType: AuthType, val cookie: String?) : LoginState()
}
