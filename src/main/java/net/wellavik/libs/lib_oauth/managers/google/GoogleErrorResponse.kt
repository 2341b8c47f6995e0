/*
 * Models the Google sign-in errors as one sealed ErrorResponse tree. Each object also implements
 * marker interfaces, so a screen can test by GoogleAuthError or GoogleSignInError without naming
 * the tree. Cancelled matches all three names, Prompt is only Retryable, and Unexpected sits
 * outside the sealed tree.
 */
package net.wellavik.libs.lib_oauth.managers.google

import net.wellavik.libraries.base.classes.ErrorResponse

/**
 * Errors of the Google sign-in flows, as [GoogleSignInProvider] emits them. Callers also test them
 * under the names [GoogleAuthError] and [GoogleSignInError].
 */
sealed class GoogleErrorResponse(cause: Throwable? = null) : ErrorResponse(cause) {

    /**
     * Sealed, so a `when` over SignInErrors is exhaustive with just the Cancelled and Prompt
     * branches.
     */
    sealed class SignInErrors(cause: Throwable? = null) : GoogleErrorResponse(cause) {

        /** The user closed the sign-in screen. */
        object Cancelled : SignInErrors(), GoogleAuthError.Cancelled, GoogleSignInError.ErrorCancelled

        /**
         * The One Tap prompt was dismissed; [filterByAuthorized] is the mode that was tried, so the
         * caller can retry with the other one.
         */
        class Prompt(val filterByAuthorized: Boolean) : SignInErrors(), GoogleAuthError.Retryable
    }
}

/**
 * The names the onboarding and login screens test the Google errors by.
 */
interface GoogleAuthError {
    interface Cancelled : GoogleAuthError
    interface Retryable : GoogleAuthError
    /**
     * A class rather than a marker because it carries a Throwable up to ErrorResponse; it is not a
     * GoogleErrorResponse, so a `when` over that tree never sees it.
     */
    class Unexpected(cause: Throwable? = null) : ErrorResponse(cause), GoogleAuthError
}

/**
 * The name the login web view tests a cancelled Google sign-in by.
 */
interface GoogleSignInError {
    interface ErrorCancelled : GoogleSignInError
}
