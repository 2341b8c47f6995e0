package net.wellavik.core.core_domain_auth.usecases.validateemail

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class ValidateEmailErrorResponse(cause: Throwable?) : ErrorResponse(cause) {
    /** Not a valid address. */
    class EmailBadRequestError(cause: Throwable?) : ValidateEmailErrorResponse(cause)

    /** An account already uses it. */
    class EmailAlreadyExistsError(cause: Throwable?) : ValidateEmailErrorResponse(cause)

    class ClientError(cause: Throwable?) : ValidateEmailErrorResponse(cause)
}
