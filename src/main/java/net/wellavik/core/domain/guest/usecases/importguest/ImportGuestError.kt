/*
 * Defines the import-specific error type, whose NotImported case wraps an optional underlying
 * cause.
 */
package net.wellavik.core.domain.guest.usecases.importguest

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class ImportGuestError : ErrorResponse() {
    data class NotImported(override val cause: Throwable? = null): ImportGuestError()
}
