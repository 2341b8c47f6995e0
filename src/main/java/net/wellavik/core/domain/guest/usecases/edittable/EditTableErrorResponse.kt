/*
 * Declares the one error kind for editing a table, with an optional cause.
 */
package net.wellavik.core.domain.guest.usecases.edittable

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class EditTableErrorResponse : ErrorResponse() {
    data class ClientError(override val cause: Throwable? = null) : EditTableErrorResponse()
}
