package net.wellavik.core.core_domain_auth.usecases.validateuserregistration

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class ValidateUserRegistrationErrorResponse(cause: Throwable?) : ErrorResponse(cause) {
    class ClientError(cause: Throwable?) : ValidateUserRegistrationErrorResponse(cause)
}
