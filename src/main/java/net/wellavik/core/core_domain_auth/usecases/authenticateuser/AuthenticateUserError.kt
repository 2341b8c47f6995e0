package net.wellavik.core.core_domain_auth.usecases.authenticateuser

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class AuthenticateUserError(cause: Throwable?) : ErrorResponse(cause) {
    /** The credentials were refused. */
    class ReferenceError(cause: Throwable?) : AuthenticateUserError(cause)

    /** No account matches. */
    class ReferenceNotFound(cause: Throwable?) : AuthenticateUserError(cause)

    class BadRequest(cause: Throwable?) : AuthenticateUserError(cause)
}
