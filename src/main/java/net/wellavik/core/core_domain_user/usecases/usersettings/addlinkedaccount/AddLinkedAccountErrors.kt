/*
 * Sealed errors for linking an account, so callers can match them exhaustively. The cause may be
 * null.
 */
package net.wellavik.core.core_domain_user.usecases.usersettings.addlinkedaccount

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class AddLinkedAccountErrors(cause: Throwable?) : ErrorResponse(cause) {
    class AccountAlreadyLinked(cause: Throwable? = null) : AddLinkedAccountErrors(cause)
}
