/*
 * Declares the check for a confirmed RSVP email, the preference scope and key prefix it uses, and
 * a not-found error.
 */
package net.wellavik.core.domain.guest.usecases.getemailconfirmation

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

/**
 * Tells whether the couple's email is confirmed for RSVP. A true answer is kept in the preferences
 * [getKeyScope] under [getKeyPrefix] + "_" + the caller's suffix.
 */
interface EmailConfirmationUseCase {
    operator fun invoke(keySuffix: String): Single<Result<Boolean, ErrorResponse>>

    fun getKeyScope(): String = "guestlist_preferences"
    /**
     * With suffix "42" the full key is "rsvp_email_confirmed_42"; implementations may override
     * either default.
     */
    fun getKeyPrefix(): String = "rsvp_email_confirmed"
}

sealed class EmailConfirmationErrorResponse : ErrorResponse() {
    data class NotFound(override val cause: Throwable? = null) : EmailConfirmationErrorResponse()
}
