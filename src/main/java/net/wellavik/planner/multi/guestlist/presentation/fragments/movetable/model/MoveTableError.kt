/*
 * Errors the move-table screen reports: no table chosen, or the move failing, each with an
 * optional cause.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.model

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class MoveTableError : ErrorResponse() {
    data class NotSelected(override val cause: Throwable? = null) : MoveTableError()
    data class NotMoved(override val cause: Throwable? = null) : MoveTableError()
}
