package net.wellavik.planner.multi.auth.activities.auth.login.model

import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libs.lib_oauth.managers.model.UserInfo
import net.wellavik.planner.multi.auth.activities.auth.model.AuthType

/**
 * Lists the login failures as ErrorResponse subclasses, so a view state can carry one and the
 * screen can branch on its type. Only the credentials and account errors keep an underlying cause.
 */
sealed class LoginError(cause: Throwable? = null) : ErrorResponse(cause) {
    /**
     * Local input checks, so neither carries a cause.
     */
    class InvalidEmail : LoginError()
    class InvalidPassword : LoginError()

    /** A social account with no user here yet: [userInfo] starts its sign-up. */
    class SocialUser(val userInfo: UserInfo, val authType: AuthType) : LoginError()

    /** Wrong email or password. */
    class CredentialsError(cause: Throwable?) : LoginError(cause)

    /** The account can't sign in this way. */
    class AccountError(cause: Throwable?) : LoginError(cause)
}
