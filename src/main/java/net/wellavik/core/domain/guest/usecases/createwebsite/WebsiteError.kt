/*
 * Declares the errors for creating a website: a bad request, or any other failure.
 */
package net.wellavik.core.domain.guest.usecases.createwebsite

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class WebsiteError : ErrorResponse() {
    data class BadRequestError(override val cause: Throwable? = null) : WebsiteError()
    data class GenericError(override val cause: Throwable? = null) : WebsiteError()
}
