/*
 * Gives the Facebook login's errors two names: the cancel object extends the sealed ErrorResponse
 * tree and also implements FacebookAuthError.Cancelled, so an `is` test on either type matches it.
 */
package net.wellavik.libs.lib_oauth.managers.facebook

import net.wellavik.libraries.base.classes.ErrorResponse

/**
 * Errors of the Facebook login, as [FacebookManager] emits them. The login screen also tests them
 * under the name [FacebookAuthError].
 */
sealed class SignInError(cause: Throwable? = null) : ErrorResponse(cause) {
    /** The user closed the Facebook login. */
    object ErrorCancelled : SignInError(), FacebookAuthError.Cancelled
}

interface FacebookAuthError {
    interface Cancelled : FacebookAuthError
}
