package net.wellavik.core.domain.guest.usecases.moveguesttomenu

import net.wellavik.libraries.base.classes.ErrorResponse

/**
 * Represents the possible errors that can occur while executing the move to menu operation.
 */
sealed class MoveGuestToMenuError : ErrorResponse() {
    /**
     * Represents the error case when the guests could not be moved.
     */
    data class NotMoved(override val cause: Throwable? = null) : MoveGuestToMenuError()
}
