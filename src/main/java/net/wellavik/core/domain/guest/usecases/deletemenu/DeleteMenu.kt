/*
 * Declares deleting a menu within an event, with a function-call shorthand and a bad-request
 * error.
 */
package net.wellavik.core.domain.guest.usecases.deletemenu

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result

interface DeleteMenu {
    fun deleteMenu(menuId: Int, eventId: Int): Single<Result<Boolean, ErrorResponse>>

    /**
     * Takes eventId first but forwards it second: invoke(5, 9) calls deleteMenu(menuId = 9,
     * eventId = 5).
     */
    operator fun invoke(eventId: Int, menuId: Int) = deleteMenu(menuId, eventId)
}

sealed class DeleteMenuError : ErrorResponse() {
    data class BadRequest(override val cause: Throwable? = null) : DeleteMenuError()
}
