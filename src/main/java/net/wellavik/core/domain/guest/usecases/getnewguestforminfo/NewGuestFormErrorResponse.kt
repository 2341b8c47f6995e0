/*
 * Declares the one client-error kind for fetching the new-guest form info.
 */
package net.wellavik.core.domain.guest.usecases.getnewguestforminfo

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class NewGuestFormErrorResponse : ErrorResponse() {
    data class ClientError(override val cause: Throwable? = null) : NewGuestFormErrorResponse()
}
