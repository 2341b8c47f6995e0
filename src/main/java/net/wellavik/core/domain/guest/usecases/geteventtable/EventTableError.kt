/*
 * Defines the table error family; NotFoundError wraps an optional cause, which its toString
 * prints.
 */
package net.wellavik.core.domain.guest.usecases.geteventtable

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class EventTableError : ErrorResponse() {
    data class NotFoundError(override val cause: Throwable? = null) : EventTableError() {
        override fun toString(): String = "NotFound(cause=$cause)"
    }
}
