/*
 * Declares the one error kind for adding a group, wrapping an optional cause.
 */
package net.wellavik.core.domain.guest.usecases.addgroup

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class AddGroupError : ErrorResponse() {
    data class ClientError(override val cause: Throwable? = null) : AddGroupError()
}
