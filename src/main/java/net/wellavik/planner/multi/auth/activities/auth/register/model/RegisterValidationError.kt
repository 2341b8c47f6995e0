package net.wellavik.planner.multi.auth.activities.auth.register.model

import net.wellavik.libraries.base.classes.ErrorResponse

/**
 * Lists the registration failures as ErrorResponse subclasses. The first group carries no cause,
 * while the later ones wrap the cause of a failed email check, country load, registration or
 * sign-up.
 */
sealed class RegisterValidationError(cause: Throwable? = null) : ErrorResponse(cause) {
    class NameTooShort : RegisterValidationError()
    /**
     * The only case whose cause is optional, so it can be raised both with and without one.
     */
    class EmailInvalid(cause: Throwable? = null) : RegisterValidationError(cause)
    class PasswordWeak : RegisterValidationError()
    class RoleMissing : RegisterValidationError()
    class BirthDateMissing : RegisterValidationError()
    class CountryMissing : RegisterValidationError()
    class CityMissing : RegisterValidationError()
    /**
     * From here on each case requires a cause argument, though it may be null.
     */
    class EmailConflict(cause: Throwable?) : RegisterValidationError(cause)
    class EmailUnexpected(cause: Throwable?) : RegisterValidationError(cause)
    class CountryLoadFailed(cause: Throwable?) : RegisterValidationError(cause)
    class RegistrationFailed(cause: Throwable?) : RegisterValidationError(cause)
    class SignUpFailed(cause: Throwable?) : RegisterValidationError(cause)
}
