/*
 * Declares the one error kind for editing a group, wrapping an optional cause.
 */
package net.wellavik.core.domain.guest.usecases.editgroup

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class EditGroupError : ErrorResponse() {
    data class ClientError(override val cause: Throwable? = null) : EditGroupError()
}
