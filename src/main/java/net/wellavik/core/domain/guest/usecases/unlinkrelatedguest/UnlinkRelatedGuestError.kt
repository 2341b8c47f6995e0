/*
 * Error type for unlinking related guests; its one NotUnlinked case carries an optional cause.
 */
package net.wellavik.core.domain.guest.usecases.unlinkrelatedguest

import net.wellavik.libraries.base.classes.ErrorResponse

internal sealed class UnlinkRelatedGuestError : ErrorResponse() {
    data class NotUnlinked(override val cause: Throwable? = null) : UnlinkRelatedGuestError()
}
