/*
 * Declares the single NotFound error for fetching all guests, with an optional cause.
 */
package net.wellavik.core.domain.guest.usecases.getallguests

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class GetAllGuestsErrorResponse : ErrorResponse() {
    data class NotFound(override val cause: Throwable? = null) : GetAllGuestsErrorResponse()
}
