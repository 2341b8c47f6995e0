/*
 * Declares the one error kind for editing a list, with an optional cause.
 */
package net.wellavik.core.domain.guest.usecases.editlist

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class EditListError : ErrorResponse() {
    data class ClientError(override val cause: Throwable? = null) : EditListError()
}
