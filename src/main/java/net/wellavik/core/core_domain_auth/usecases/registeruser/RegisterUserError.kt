package net.wellavik.core.core_domain_auth.usecases.registeruser

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class RegisterUserError(cause: Throwable?) : ErrorResponse(cause) {
    class BadRequest(cause: Throwable?) : RegisterUserError(cause)
}
