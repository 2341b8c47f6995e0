/*
 * Declares the one error kind for editing an event's menu item, with an optional cause.
 */
package net.wellavik.core.domain.guest.usecases.editmenuitemtoevent

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class EditMenuItemToEventError : ErrorResponse() {
    data class ClientError(override val cause: Throwable? = null) : EditMenuItemToEventError()
}
