/*
 * Ties each failure to one kind that the screen matches on. The field checks map to a kind
 * directly; failed domain calls wrap their cause and subclass one of the open, broader kinds. The
 * open classes let one is-check cover a group. For example, RegisterUserFailed is a GenericError
 * and so a RegisterError, and the sign-up steps show it with the generic error dialog.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home.model

import net.wellavik.libraries.base.classes.ErrorResponse

/**
 * The errors of the onboarding view model: the checks of the form's fields and the domain's errors
 * it wraps. Each is the [OnBoardingError] that the screen shows; the sign-up steps match the
 * broader kinds ([GenericError], [UnknownError], [AccountExists], [PasswordInvalid]).
 */
sealed class ValidationError(cause: Throwable? = null) : ErrorResponse(cause) {
    class EmptyEmail : ValidationError()
    class InvalidEmail : ValidationError(), OnBoardingError.InvalidLoginEmail
    /**
     * Open so that InvalidPassword also counts as a PasswordInvalid.
     */
    open class PasswordInvalid : ValidationError()
    class InvalidPassword : PasswordInvalid(), OnBoardingError.InvalidLoginPassword
    class InvalidLastName : ValidationError()
    class Ignored : ValidationError()
    /**
     * Open bases for the wrapped domain failures below; each passes its screen kind on to all its
     * subclasses.
     */
    open class GenericError(cause: Throwable? = null) : ValidationError(cause), OnBoardingError.RegisterError
    open class UnknownError(cause: Throwable? = null) : ValidationError(cause), OnBoardingError.LoginError
    open class AccountExists(cause: Throwable? = null) : ValidationError(cause), OnBoardingError.EmailAlreadyExists

    /**
     * Both sign-in failures show as a LoginError through UnknownError.
     */
    class AuthenticateFailed(cause: Throwable?) : UnknownError(cause)
    class AuthenticateRetryFailed(cause: Throwable?) : UnknownError(cause)
    class ValidateEmailInvalid(cause: Throwable?) : ValidationError(cause), OnBoardingError.InvalidRegisterEmail
    /**
     * A conflict on the email checks as AccountExists, and so as EmailAlreadyExists, not as a
     * generic error.
     */
    class ValidateEmailConflict(cause: Throwable?) : AccountExists(cause)
    class ValidateEmailUnexpected(cause: Throwable?) : GenericError(cause)
    class CountryListFailed(cause: Throwable?) : GenericError(cause)
    class RegisterUserFailed(cause: Throwable?) : GenericError(cause)
    class ValidateRegistrationFailed(cause: Throwable?) : GenericError(cause)

    /**
     * Retryable is a OneTapError and Unknown a plain GoogleError, so the screen can tell the two
     * apart.
     */
    sealed class GoogleError(cause: Throwable?) : ValidationError(cause) {
        /** One Tap may be offered again, for a login ([optIn]) or a sign-up. */
        class Retryable(val optIn: Boolean, cause: Throwable?) : GoogleError(cause), OnBoardingError.OneTapError
        class Unknown(cause: Throwable?) : GoogleError(cause), OnBoardingError.GoogleError
    }
}
