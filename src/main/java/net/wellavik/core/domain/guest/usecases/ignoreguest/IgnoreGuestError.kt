/*
 * Defines ignore-specific error responses; NotIgnored holds an optional cause, which is null by
 * default.
 */
package net.wellavik.core.domain.guest.usecases.ignoreguest

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class IgnoreGuestError : ErrorResponse() {

    data class NotIgnored(override val cause: Throwable? = null) : IgnoreGuestError()

}
