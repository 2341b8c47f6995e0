package net.wellavik.planner.multi.auth.activities.resetpassword.model

import net.wellavik.libraries.base.classes.ErrorResponse

/**
 * Sealed root of the reset password errors, so a when over them can be exhaustive; it has one
 * case.
 */
sealed class ResetPasswordErrors(cause: Throwable? = null) : ErrorResponse(cause) {
    /** The email is not one an account could have. */
    class EmailNotFoundError : ResetPasswordErrors()
}
